/*
 * Runnable telling the banner's listener no ad was found; as in ErrorTask, it does nothing without
 * a listener.
 */
package ads.config;

/**
 * Posted to the main thread: there is no banner ad to show.
 */
final class FailTask implements Runnable {
    final AdBannerView view;

    FailTask(AdBannerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.adListener != null) {
            view.adListener.noAdFound();
        }
    }
}
