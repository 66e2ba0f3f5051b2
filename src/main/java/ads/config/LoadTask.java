/*
 * Stores the scheduler's chosen banner unit on the view, then shows an ad or fails depending on
 * whether any banner self ads exist.
 */
package ads.config;

/**
 * Runs off the main thread: shows the next self banner ad, or tells the listener there is none.
 */
final class LoadTask implements Runnable {
    final AdBannerView view;

    LoadTask(AdBannerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // The unit is set even when no ads follow.
        view.adUnit = AdScheduler.getInstance().pick(AppEnv.bannerType);
        if (AdManager.get().getAds(AppEnv.bannerType).isEmpty()) {
            view.onAdFailed();
        } else {
            view.showAd();
        }
    }
}
