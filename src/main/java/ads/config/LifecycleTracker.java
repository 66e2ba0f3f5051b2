/*
 * Static session state driven by the host's lifecycle calls: onCreate starts a session once and
 * reports it, onPause stamps a pause, resume reports only after a pause, and release clears the
 * session so the next onCreate reports a new start. onExit sends the exit event synchronously on a
 * worker thread.
 */
package ads.config;

import android.app.Activity;
import android.content.Context;

import com.dordevo.adx.sdk.SDKAgent;

import java.io.IOException;

/**
 * The host's session as SDKAgent's lifecycle calls tell it: its start, its resumes after a pause
 * and its exit, each reported to the ad server.
 */
public class LifecycleTracker {
    static final String SESSION = "session";
    private static long sessionStart;
    private static long pauseTime;

    public static void onCreate(Activity activity) {
        // Only the first onCreate of a session reports start; activities created later in the same
        // session are ignored.
        if (sessionStart == 0) {
            sessionStart = System.currentTimeMillis();
            EventReporter.getInstance().report(SDKAgent.PAGE_MAIN, SESSION, "start", null);
        }
    }

    public static void onResume(Activity activity) {
        Logger.log("resume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        pauseTime = System.currentTimeMillis();
    }

    /**
     * Reports a resume when the session comes back from a pause.
     */
    public static void resume() {
        // pauseTime is cleared before reporting, so two resume calls after one pause report only
        // once.
        if (pauseTime > 0) {
            pauseTime = 0;
            EventReporter.getInstance().report(SDKAgent.PAGE_MAIN, SESSION, "resume", null);
        }
    }

    /**
     * Ends the session; the next onCreate starts a new one.
     */
    public static void release() {
        sessionStart = 0;
    }

    /**
     * Reports the exit and waits for it to be sent (at most 3 s), since the process ends next.
     */
    public static void onExit(Context context) {
        // The payload is built on the caller's thread, before the worker starts.
        final String content = EventReporter.getInstance().content(SDKAgent.PAGE_MAIN, SESSION, "exit", null);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A plain blocking post rather than the async one, so join can wait for it to
                    // finish.
                    HttpClient.post(new HttpRequest(AppEnv.getInstance().getServerUrl() + "/event"), content);
                } catch (IOException e) {
                    Logger.logError("exit report error", e);
                }
            }
        });
        thread.start();
        try {
            // Waits up to 3000 ms; after a timeout the caller goes on while the thread may still
            // be sending.
            thread.join(3000);
        } catch (InterruptedException e) {
            Logger.logError(e);
        }
    }
}
