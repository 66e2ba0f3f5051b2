/*
 * Keeps one floating icon view on the activity given to init. showIcon removes any earlier icon,
 * picks an ad with a cached icon, adds it over android.R.id.content and schedules next, which
 * calls showIcon again with the same settings. Icons therefore rotate until hideIcon removes that
 * callback or no cached icon is found. All state lives in the singleton, and init must come before
 * showIcon, since the view is built with that activity.
 */
package ads.config;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dordevo.adx.sdk.IconClickListener;
import com.dordevo.adx.sdk.SDKAgent;
import com.dordevo.adx.sdk.model.SelfAdData;

/**
 * Icon self ads: the ad's icon floats over the activity's content, moving to the next ad every
 * interval seconds.
 */
public class IconAdManager {
    static final String ICON_TYPE = "icon";
    private static final IconAdManager instance = new IconAdManager();
    /**
     * Main-looper handler, so the rotation runs on the UI thread, where views may be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private ImageView iconView;
    private SelfAdData current;
    private IconClickListener listener;
    private int gravity;
    private int offsetX;
    private int offsetY;
    private int interval;
    /**
     * Re-runs showIcon with the stored settings; showIcon posts it and hideIcon removes it.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            showIcon(gravity, offsetX, offsetY, interval, listener);
        }
    };

    public static IconAdManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * Makes as many getAd calls as there are icon ads (3 ads, 3 calls) and returns the first
     * result whose icon is cached, else null.
     */
    private SelfAdData nextAd() {
        int count = AdManager.get().getAds(ICON_TYPE).size();
        for (int i = 0; i < count; i++) {
            SelfAdData ad = AdManager.get().getAd(ICON_TYPE, SDKAgent.PAGE_MAIN);
            if (ad != null && AppEnv.getImageLoader().isCached(ad.iconurl)) {
                return ad;
            }
        }
        return null;
    }

    /**
     * True once an icon ad's icon is cached; icons not yet cached are fetched.
     */
    public boolean isAvailable() {
        // Every ad is checked, not just until the first hit, so a single call prefetches all
        // uncached icons.
        boolean available = false;
        for (SelfAdData ad : AdManager.get().getAds(ICON_TYPE)) {
            if (AppEnv.getImageLoader().isCached(ad.iconurl)) {
                available = true;
            } else {
                AppEnv.getImageLoader().prefetch(ad.iconurl);
            }
        }
        return available;
    }

    /**
     * Opens the ad (the icon shown now when ad is null), reports the click and tells the host.
     */
    public void click(SelfAdData ad) {
        if (ad == null) {
            // Falls back to the icon on screen, then to a freshly picked ad.
            ad = current != null ? current : nextAd();
        }
        if (ad == null) {
            return;
        }
        AdJumper.openMarket(activity, ad, ICON_TYPE);
        EventReporter.getInstance().report(SDKAgent.PAGE_MAIN, ICON_TYPE, SDKAgent.EVENT_CLICK, ad);
        if (listener != null) {
            listener.onIconClick();
        }
    }

    public void showIcon(int gravity, int offsetX, int offsetY, int interval, IconClickListener listener) {
        // Removing first keeps at most one icon and one pending rotation. The listener is replaced
        // even when no ad follows.
        hideIcon();
        this.listener = listener;
        final SelfAdData ad = nextAd();
        // With no cached icon, nothing is shown and nothing is scheduled, so the rotation stops
        // here.
        if (ad == null) {
            return;
        }
        // Settings are stored only when an ad shows, for next to reuse.
        this.gravity = gravity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.interval = interval;
        iconView = new ImageView(activity);
        AppEnv.getImageLoader().display(ad.iconurl, iconView);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(ad);
            }
        });
        // A 56 dip square, for example 112 px at density 2.0 (56 * 2 + 0.5, truncated).
        int size = DeviceCheck.dipToPx(activity, 56);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, gravity);
        // The offsets become margins on both sides, so they push the icon in from whichever edge
        // gravity picks.
        params.setMargins(offsetX, offsetY, offsetX, offsetY);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(iconView, params);
        current = ad;
        EventReporter.getInstance().report(SDKAgent.PAGE_MAIN, ICON_TYPE, SDKAgent.EVENT_SHOW, ad);
        if (interval > 0) {
            // interval is in seconds: 30 posts next after 30000 ms, while 0 or less keeps this
            // icon with no rotation.
            handler.postDelayed(next, interval * 1000L);
        }
    }

    public void hideIcon() {
        // The pending rotation is cancelled before the view is removed, so a later tick cannot add
        // an icon back.
        handler.removeCallbacks(next);
        // The parent check makes this a no-op when nothing is attached, as on the first showIcon.
        if (iconView != null && iconView.getParent() != null) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
        iconView = null;
        current = null;
    }
}
