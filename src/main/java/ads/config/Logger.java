/*
 * Static wrappers over android.util.Log under one tag. Debug messages obey the enabled flag, which
 * starts true, while error messages ignore it.
 */
package ads.config;

import android.util.Log;

/**
 * SDK log. Messages go to logcat under one tag while enabled (SDKAgent.setDebug); errors always do.
 */
public class Logger {
    private static final String TAG = "dordevo";
    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void log(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void log(Throwable e) {
        // Logs an empty message with the throwable at debug level.
        log("", e);
    }

    public static void log(String msg, Throwable e) {
        if (enabled) {
            Log.d(TAG, msg, e);
        }
    }

    public static void logError(Throwable e) {
        logError("", e);
    }

    public static void logError(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    /**
     * Logs the exception at error level with a fixed message.
     */
    public static void logException(Throwable e) {
        logError("exception", e);
    }

    public static void logEvent(String source, String adType, String event) {
        // Event lines are debug level, so setEnabled(false) hides them even though the server
        // report still goes out.
        log("[event] " + source + " " + adType + " " + event);
    }
}
