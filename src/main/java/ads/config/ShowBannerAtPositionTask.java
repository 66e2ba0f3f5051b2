/*
 * Runnable that shows the banner for the captured Activity at the given position through
 * BannerAdManager. Any Exception is logged rather than passed on to the caller.
 */
package ads.config;

import android.app.Activity;

public final class ShowBannerAtPositionTask implements Runnable {
    final Activity activity;
    final int position;

    public ShowBannerAtPositionTask(Activity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            BannerAdManager.getInstance().showBanner(activity, position);
        } catch (Exception e) {
            Logger.logError("showBanner error", e);
        }
    }
}
