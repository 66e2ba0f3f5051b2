/*
 * Shows one native self ad at a time over the activity's content frame, and can rotate to the next
 * ad on a main-thread timer. init must come first, because showNative loads into the stored
 * activity and attaches the view to it. showNative saves its placement and interval for the next
 * runnable, which calls showNative again with them. hideNative cancels that runnable and detaches
 * the view.
 */
package ads.config;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dordevo.adx.sdk.SDKAgent;
import com.dordevo.adx.sdk.model.SelfAdData;

/**
 * Native self ads: one at a time over the activity's content, moving to the next every interval
 * seconds.
 */
public class NativeAdManager {
    private static final NativeAdManager instance = new NativeAdManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private NativeAd current;
    private int gravity;
    private int offsetX;
    private int offsetY;
    private int interval;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            showNative(gravity, offsetX, offsetY, interval);
        }
    };

    public static NativeAdManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public boolean isAvailable() {
        for (SelfAdData ad : AdManager.get().getAds(AppEnv.nativeType)) {
            if (ad.getLandscapeImage() != null) {
                return true;
            }
        }
        return false;
    }

    public void cacheData() {
        AdManager.get().cacheIcons(AppEnv.nativeType);
    }

    /**
     * The next native ad for this page with a cached landscape image, bound to a view; null when
     * there is none.
     */
    public NativeAd loadAd(Context context, String page) {
        int count = AdManager.get().getAds(AppEnv.nativeType).size();
        // Asks AdManager once per native ad, so a list where no ad has a landscape image ends in
        // null after that many tries. An empty list returns null at once.
        for (int i = 0; i < count; i++) {
            SelfAdData ad = AdManager.get().getAd(AppEnv.nativeType, page);
            if (ad != null && ad.getLandscapeImage() != null) {
                return new NativeAd(context, ad, page);
            }
        }
        return null;
    }

    public void showNative(int gravity, int offsetX, int offsetY, int interval) {
        // Clears any pending rotation and the shown view first. If no ad is found, nothing is
        // shown and no new rotation is posted, so the cycle stops.
        hideNative();
        NativeAd ad = loadAd(activity, SDKAgent.PAGE_MAIN);
        if (ad == null) {
            return;
        }
        this.gravity = gravity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.interval = interval;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        params.setMargins(offsetX, offsetY, offsetX, offsetY);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(ad.getAdView(), params);
        current = ad;
        if (interval > 0) {
            // Converts seconds to milliseconds as a long: an interval of 30 posts the next ad
            // after 30000 ms, and 0 or less shows this ad with no rotation.
            handler.postDelayed(next, interval * 1000L);
        }
    }

    public void hideNative() {
        handler.removeCallbacks(next);
        if (current != null && current.getAdView().getParent() != null) {
            ((ViewGroup) current.getAdView().getParent()).removeView(current.getAdView());
        }
        current = null;
    }
}
