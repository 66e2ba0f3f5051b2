/*
 * Registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS on the given activity between start and
 * stop. It calls the listener's onSwitch only when the broadcast's reason extra is "homekey".
 * start and stop must come in pairs on the same activity, because stop unregisters exactly the
 * receiver that start registered.
 */
package ads.config;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Watches the system's close-system-dialogs broadcast while the activity is in front, and tells its
 * listener when the home key takes the user out of the app.
 */
public class ActivityWatcher {
    private final Activity activity;
    private SwitchCallback listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with any other reason are ignored, and so is a home-key broadcast that
            // arrives before a listener is set.
            if ("homekey".equals(intent.getStringExtra("reason")) && listener != null) {
                listener.onSwitch();
            }
        }
    };

    public ActivityWatcher(Activity activity) {
        this.activity = activity;
    }

    public void setListener(SwitchCallback listener) {
        this.listener = listener;
    }

    public void start() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The RECEIVER_EXPORTED flag exists only from API 33, so older releases use the
        // two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
    }

    public void stop() {
        // Throws IllegalArgumentException if start was not called first, or if stop runs twice.
        activity.unregisterReceiver(receiver);
    }
}
