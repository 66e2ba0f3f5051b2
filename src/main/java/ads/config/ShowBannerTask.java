/*
 * Runnable that shows the banner for the captured Activity, always at Gravity.BOTTOM, through
 * BannerAdManager. Any Exception is logged.
 */
package ads.config;

import android.app.Activity;
import android.view.Gravity;

public final class ShowBannerTask implements Runnable {
    final Activity activity;

    public ShowBannerTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            BannerAdManager.getInstance().showBanner(activity, Gravity.BOTTOM);
        } catch (Exception e) {
            Logger.logError("showBanner error", e);
        }
    }
}
