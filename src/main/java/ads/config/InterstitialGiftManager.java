/*
 * Gates the gift interstitial on a random switch, then hands off to InterstitialManager.showSelf,
 * which skips the gap and delay checks of show.
 */
package ads.config;

import android.app.Activity;

import com.dordevo.adx.sdk.AdListener;

/**
 * The gift page's interstitial, switched by the config's "gift" rule (AdConfig.videoCtrl).
 */
public class InterstitialGiftManager {
    private static final InterstitialGiftManager instance = new InterstitialGiftManager();

    public static InterstitialGiftManager getInstance() {
        return instance;
    }

    public static boolean hasAd(String page) {
        // hasAd also requires the interstitial type to be enabled in the config.
        return AdConfig.isAdTypeEnabled(AppEnv.interstitialType) && InterstitialManager.getInstance().hasAd(page);
    }

    /**
     * The gift rule's draw picks the interstitial (1) or not.
     */
    public void show(Activity activity, String scene, AdListener listener) {
        // Any other roll result reports no ad at once; without a listener nothing happens.
        if (AdConfig.rollSwitch() == 1) {
            InterstitialManager.getInstance().showSelf(activity, scene, listener);
        } else if (listener != null) {
            listener.noAdFound();
        }
    }
}
