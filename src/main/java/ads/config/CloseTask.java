/*
 * Tells the banner's adListener that the ad closed, passing the AdBase that ReadyTask.adBase
 * returns for the view; nothing happens without a listener.
 */
package ads.config;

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
            view.adListener.adClosed(ReadyTask.adBase(view));
        }
    }
}
