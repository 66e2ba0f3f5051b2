/*
 * Runnable that shows the exit ad only while the Activity is present and not finishing. Otherwise
 * it calls the listener's exit directly, so the caller's exit path still runs. With no live
 * Activity and a null listener it does nothing; exceptions are logged.
 */
package ads.config;

import android.app.Activity;

import com.dordevo.adx.sdk.ExitListener;

public final class ShowExitTask implements Runnable {
    final Activity activity;
    final ExitListener exitListener;

    public ShowExitTask(Activity activity, ExitListener exitListener) {
        this.activity = activity;
        this.exitListener = exitListener;
    }

    @Override
    public void run() {
        try {
            if (activity != null && !activity.isFinishing()) {
                ExitAdManager.getInstance().showExit(activity, exitListener);
            } else if (exitListener != null) {
                exitListener.exit();
            }
        } catch (Exception e) {
            Logger.logError("showExit error", e);
        }
    }
}
