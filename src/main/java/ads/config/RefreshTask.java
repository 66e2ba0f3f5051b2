/*
 * Runs on the Timer's own thread and starts the banner's load there, not on the main thread.
 */
package ads.config;

import java.util.TimerTask;

/**
 * Timer task that moves the banner to its next ad.
 */
final class RefreshTask extends TimerTask {
    final AdBannerView view;

    RefreshTask(AdBannerView banner, AdBannerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        new LoadTask(view).run();
    }
}
