/*
 * Runnable that hides the banner for the captured Activity through BannerAdManager. It logs any
 * Exception the call throws instead of passing it on.
 */
package ads.config;

import android.app.Activity;

public final class HideBannerTask implements Runnable {
    final Activity activity;

    public HideBannerTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            BannerAdManager.getInstance().hideBanner(activity);
        } catch (Exception e) {
            Logger.logError("hideBanner error", e);
        }
    }
}
