/*
 * Forwards a banner click to the banner's adListener on whichever thread runs it, doing nothing
 * when no listener is set.
 */
package ads.config;

/**
 * Posted to the main thread: the banner's ad was clicked.
 */
final class ClickTask implements Runnable {
    final AdBannerView view;

    ClickTask(AdBannerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.adListener != null) {
            view.adListener.adClicked();
        }
    }
}
