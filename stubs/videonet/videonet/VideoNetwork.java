/*
 * Stand-in for the video ad network that SDKAgent's video ads come from (an ad service, not
 * rebuilt), with just the calls VideoAdManager makes. A zone (the id SDKAgent.setUntiyZoneId sets)
 * becomes ready right after initialize; show "plays" its video at once, telling the listener it
 * started and finished, then readies the zone's next video. It plays nothing and fetches nothing.
 */
package videonet;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class VideoNetwork {
    public interface Listener {
        void onReady(String zoneId);

        void onStart(String zoneId);

        void onFinish(String zoneId);
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Set<String> ready = new HashSet<>();
    private static Listener listener;
    private static boolean paused;

    public static void initialize(Activity activity, final String zoneId, Listener videoListener) {
        listener = videoListener;
        load(zoneId);
    }

    private static void load(final String zoneId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    ready.add(zoneId);
                    listener.onReady(zoneId);
                }
            }
        });
    }

    public static boolean isReady(String zoneId) {
        return ready.contains(zoneId) && !paused;
    }

    public static void show(Activity activity, String zoneId) {
        if (!isReady(zoneId)) {
            return;
        }
        ready.remove(zoneId);
        listener.onStart(zoneId);
        listener.onFinish(zoneId);
        load(zoneId);
    }

    public static void pause() {
        paused = true;
    }

    public static void resume() {
        paused = false;
    }

    public static void release() {
        listener = null;
        ready.clear();
    }
}
