/*
 * Runnable that tells the banner's listener no ad was found, and does nothing when no listener is
 * set.
 */
package ads.config;

/**
 * Posted to the main thread: showing the banner's ad failed.
 */
final class ErrorTask implements Runnable {
    final AdBannerView view;

    ErrorTask(AdBannerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.adListener != null) {
            view.adListener.noAdFound();
        }
    }
}
