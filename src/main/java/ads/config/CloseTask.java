package ads.config;

import com.dordevo.adx.sdk.model.AdBase;

/**
 * Posted to the main thread: the banner's ad is closed.
 */
final class CloseTask implements Runnable {
    final AdBannerView view;

    CloseTask(AdBannerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.adListener != null) {
            AdBase adBase = new AdBase();
            adBase.type = AppEnv.bannerType;
            adBase.name = view.adRequester == null ? "self" : view.adRequester.name;
            view.adListener.adClosed(adBase);
        }
    }
}
