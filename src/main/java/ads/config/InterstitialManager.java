/*
 * Chooses a ready self interstitial for a page and shows it. show checks the gap since the last
 * show and applies a delay, then posts showSelf on the main thread. showSelf wraps the ad in an
 * InterstitialAd and turns its callbacks into AdListener calls. The last show time is the shared
 * state: onAdShown stores it in Prefs and the next show reads it.
 */
package ads.config;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dordevo.adx.sdk.AdListener;
import com.dordevo.adx.sdk.model.AdBase;
import com.dordevo.adx.sdk.model.SelfAdData;

/**
 * Self interstitials: whether one may show on a page, and showing it under the config's ad gap and
 * delay.
 */
public class InterstitialManager {
    private static final InterstitialManager instance = new InterstitialManager();
    /**
     * Main-looper handler, so the delayed showSelf runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static InterstitialManager getInstance() {
        return instance;
    }

    /**
     * The config lets interstitials show for this package, and a self interstitial for this page
     * has a cached image.
     */
    public boolean hasAd(String page) {
        String pkg = AppEnv.getInstance().getApplication().getPackageName();
        // Both checks must pass; the availability check is keyed on the host's package name.
        return AdConfig.getInstance().isAdAvailable(AppEnv.interstitialType, pkg) && readyAd(page) != null;
    }

    private SelfAdData readyAd(String page) {
        for (SelfAdData ad : AdManager.get().getAds(AppEnv.interstitialType)) {
            // Ads are checked in list order, and the first one that matches the page and has its
            // images loaded wins.
            if (CtrlSelector.matches(ad.condition, AppEnv.interstitialType, null, page) && ad.isLoadImages()) {
                return ad;
            }
        }
        return null;
    }

    public void show(Activity activity, String scene, AdListener listener) {
        // Not forced and with a delay of 0, so the gap applies and the scene's configured delay is
        // used.
        show(activity, false, 0, scene, listener);
    }

    /**
     * Unless forced, nothing shows within the config's ad gap since the last show. The show waits
     * delay ms, or the config's delay time for the scene when delay is 0.
     */
    public void show(final Activity activity, boolean force, int delay, final String scene, final AdListener listener) {
        long last = Prefs.getInstance().getLong("showtime_" + AppEnv.interstitialType);
        long gap = AdConfig.getInstance().getAdGap(AppEnv.interstitialType) * 1000L;
        // A last time of 0 or less counts as no earlier show, so the gap never blocks the first
        // one. Gap example: a 60 s gap and a last show 20 s ago gives 20000 < 60000, so noAdFound.
        if (!force && last > 0 && System.currentTimeMillis() - last < gap) {
            if (listener != null) {
                listener.noAdFound();
            }
            return;
        }
        DelayConfig delayConfig = AdConfig.getInstance().delayConfig;
        // A non-zero delay from the caller always wins. The config value must be a numeric string
        // of ms, or parseInt throws NumberFormatException.
        if (delay == 0 && delayConfig != null && delayConfig.delayTime != null && delayConfig.delayTime.containsKey(scene)) {
            delay = Integer.parseInt((String) delayConfig.delayTime.get(scene));
        }
        // Posted even when the delay is 0, so showSelf runs on a later main-loop pass rather than
        // inside this call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSelf(activity, scene, listener);
            }
        }, delay);
    }

    public void showSelf(Activity activity, final String scene, final AdListener listener) {
        // The ad is picked again at show time, so an ad that stopped being ready during the delay
        // leads to noAdFound.
        final SelfAdData ad = readyAd(scene);
        if (ad == null) {
            if (listener != null) {
                listener.noAdFound();
            }
            return;
        }
        // The AdBase identifies the shown ad to the host in adShown and adClosed.
        final AdBase adBase = new AdBase();
        adBase.type = AppEnv.interstitialType;
        adBase.name = ad.name;
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdData(ad);
        interstitialAd.setAdListener(new InterstitialListener() {
            @Override
            public void onAdShown() {
                // The gap timer starts when the ad is actually shown, not when show was called.
                Prefs.getInstance().setShowTime(AppEnv.interstitialType, System.currentTimeMillis());
                if (listener != null) {
                    listener.adShown(adBase);
                }
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.adClicked();
                }
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.adClosed(adBase);
                }
            }
        });
        interstitialAd.show(activity, scene);
    }
}
