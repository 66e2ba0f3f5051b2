/*
 * Main-thread runnable that tells the banner's listener its ad loaded, naming the network behind
 * it.
 */
package ads.config;

import com.dordevo.adx.sdk.model.AdBase;

/**
 * Posted to the main thread: the banner's ad is loaded.
 */
final class ReadyTask implements Runnable {
    final AdBannerView view;

    ReadyTask(AdBannerView view) {
        this.view = view;
    }

    /**
     * The banner's ad as its listener hears of it: the banner type and the unit's network.
     */
    static AdBase adBase(AdBannerView view) {
        AdBase adBase = new AdBase();
        adBase.type = AppEnv.bannerType;
        // No ad unit means a self ad, which is reported as "self".
        adBase.name = view.adUnit == null ? "self" : view.adUnit.name;
        return adBase;
    }

    @Override
    public void run() {
        if (view.adListener != null) {
            view.adListener.adLoadSucceeded(adBase(view));
        }
    }
}
