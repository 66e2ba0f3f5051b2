/*
 * Robolectric tests of SDKAgent's video ads, backed by VideoNetwork, and of the push notification
 * built from the loaded config. Video readiness follows VideoNetwork. The zone becomes ready on
 * the main looper after onCreate and an idle, and reads as not ready while paused. show calls the
 * start and finish callbacks at once. Push checks read the notification held by
 * NotificationManager's shadow.
 */
package ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.dordevo.adx.sdk.SDKAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class VideoPushTest {
    private Activity activity;
    private final RecordingListener listener = new RecordingListener();

    @Before
    public void setUp() throws Exception {
        TestApp.await(() -> PathUtil.initDone);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aReadyVideoPlaysAndFollowsTheLifecycle() throws Exception {
        SDKAgent.setUntiyZoneId("rewardedVideo");
        SDKAgent.onCreate(activity);
        // VideoNetwork posts its ready call to the main looper, so it needs this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SDKAgent.hasVideo());
        SDKAgent.onResume(activity);
        SDKAgent.onPause(activity);
        // While paused hasVideo is false; it is true again after the next resume.
        assertFalse(SDKAgent.hasVideo());
        SDKAgent.onResume(activity);
        SDKAgent.showVideo(activity, listener);
        // show calls onStart and onFinish before it returns, so both callbacks are already
        // recorded.
        assertEquals("[shown, closed]", listener.heard.toString());
        assertTrue(TestApp.lastEvent("show").contains("\"adtype\":\"video\""));
    }

    @Test
    public void withNoVideoReadyNothingPlays() {
        SDKAgent.setUntiyZoneId(null);
        SDKAgent.onCreate(activity);
        assertFalse(SDKAgent.hasVideo());
        SDKAgent.showVideo(activity, listener);
        // A missing zone gives no callback at all, not even noAd.
        assertTrue(listener.heard.isEmpty());
    }

    @Test
    public void showPushPostsTheConfigsPushThatOpensTheAd() {
        SDKAgent.showPush(activity);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without loadAds, the push comes from the config that init fetched.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Demo Game", shadowOf(notification).getContentTitle().toString());
        assertEquals("A new level is waiting", shadowOf(notification).getContentText().toString());
        assertEquals("market://details?id=com.example.demogame",
                shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void anEmptyPushPostsNothing() {
        // Handing PushManager an empty string leaves no push to post.
        PushManager.getInstance().handle("");
        SDKAgent.showPush(activity);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
