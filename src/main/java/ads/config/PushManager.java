/*
 * Keeps the push ad parsed from the config and posts it as a single notification on demand. handle
 * must run before show has anything to post. show builds a VIEW intent, wraps it in a
 * PendingIntent and posts it under a fixed channel and id.
 */
package ads.config;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The ad the config's "push" describes ({"title", "text", "uri", "weburl"}), posted as a
 * notification that opens the ad's market page, else its web page.
 */
public class PushManager {
    static final String CHANNEL = "dordevo_push";
    static final int NOTIFICATION_ID = 1;
    private static final PushManager instance = new PushManager();
    private JSONObject push;

    public static PushManager getInstance() {
        return instance;
    }

    /**
     * Keeps the config's push ad; the push index is then ready (PushIndexDelayTask waits for it).
     */
    public void handle(String json) {
        // Marks the index ready first, so waiters go on even when the json is empty or fails to
        // parse.
        PathUtil.indexReady = true;
        // Reset before parsing, so a blank or broken config clears an earlier push and show then
        // posts nothing.
        push = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                push = new JSONObject(json);
            } catch (Exception e) {
                Logger.logError("push parse error", e);
            }
        }
    }

    public void show(Context context) {
        if (push == null) {
            return;
        }
        String uri = push.optString("uri");
        // An empty "uri" falls back to "weburl"; optString returns "" for a missing key.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TextUtils.isEmpty(uri) ? push.optString("weburl") : uri));
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From API level O on, a notification must name a channel, so the channel is created
        // first. Creating an existing channel again does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Ads", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(push.optString("title"))
                .setContentText(push.optString("text"))
                .setContentIntent(pending)
                .setAutoCancel(true);
        // The fixed id makes a later push replace the earlier notification instead of adding a
        // second one.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
