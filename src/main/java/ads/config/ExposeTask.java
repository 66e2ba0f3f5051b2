/*
 * Runnable that hands the banner's shown ad, built by ReadyTask.adBase, to its listener when one
 * is set.
 */
package ads.config;

/**
 * Posted to the main thread: the banner's ad is shown.
 */
final class ExposeTask implements Runnable {
    final AdBannerView view;

    ExposeTask(AdBannerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.adListener != null) {
            view.adListener.adShown(ReadyTask.adBase(view));
        }
    }
}
