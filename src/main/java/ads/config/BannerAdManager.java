/*
 * Keeps at most one AdBannerView per activity. showBanner removes any earlier banner before adding
 * a new one to the content frame at the given gravity, and hideBanner pauses, releases and
 * detaches it.
 */
package ads.config;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.WeakHashMap;

/**
 * One self banner per activity, laid over the activity's content.
 */
public class BannerAdManager {
    private static final BannerAdManager instance = new BannerAdManager();
    private final WeakHashMap<Activity, AdBannerView> banners = new WeakHashMap<>();

    public static BannerAdManager getInstance() {
        return instance;
    }

    public void showBanner(Activity activity, int gravity) {
        // Clearing first keeps the one-per-activity rule when showBanner is called twice.
        hideBanner(activity);
        AdBannerView banner = new AdBannerView(activity, 0);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        banners.put(activity, banner);
    }

    public void hideBanner(Activity activity) {
        AdBannerView banner = banners.remove(activity);
        if (banner != null) {
            banner.pauseRefresh();
            banner.release();
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }

    public void cacheData() {
        // Prefetches the icons of the banner-type self ads.
        AdManager.get().cacheIcons(AppEnv.bannerType);
    }
}
