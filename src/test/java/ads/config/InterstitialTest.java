/*
 * Robolectric tests of SDKAgent's interstitials: the plain and self interstitials shown as an
 * InterstitialDialog, the gap between ads and the forced, delayed show, the gift interstitial, the
 * ad shown on return from the home key, and the session events. TestApp resets the SDK before each
 * run. setUp waits for PathUtil.initDone and then builds a fresh Activity. Each test loads ads
 * through TestApp.loadAds and checks three things: the dialog, the order of RecordingListener's
 * callbacks, and the event bodies AdServerStub recorded.
 */
package ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.dordevo.adx.sdk.SDKAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import adserver.AdServerStub;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class InterstitialTest {
    private Activity activity;
    private final RecordingListener listener = new RecordingListener();

    @Before
    public void setUp() throws Exception {
        TestApp.await(() -> PathUtil.initDone);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Gives the newest dialog only while it is an InterstitialDialog that is still showing, so a
     * dismissed ad or any other dialog reads as null and the await loops keep waiting.
     */
    private Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof InterstitialDialog && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void showInterstitialShowsTheAdAndReportsShowClickAndClose() throws Exception {
        // TestApp.onBeforeInit empties AdManager's ads, so nothing is available until loadAds
        // runs.
        assertFalse(SDKAgent.hasInterstitial(SDKAgent.PAGE_MAIN));
        TestApp.loadAds();
        assertTrue(SDKAgent.hasInterstitial(SDKAgent.PAGE_MAIN));
        SDKAgent.showInterstitial(activity, SDKAgent.PAGE_MAIN, listener);
        // Showing goes through the main looper, so await idles it until the dialog is up.
        TestApp.await(() -> shown() != null);
        Dialog dialog = shown();
        assertTrue(TestApp.lastEvent("show").contains("inter_one"));
        dialog.findViewById(ResUtil.getId("adImageView")).performClick();
        // The market launch is looked up on the application's shadow, not the activity's.
        assertEquals("market://details?id=com.example.interone",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        assertTrue(TestApp.lastEvent("click").contains("inter_one"));
        dialog.findViewById(ResUtil.getId("closeBtn")).performClick();
        assertFalse(dialog.isShowing());
        // The listener hears these three and nothing else, in this order.
        assertEquals("[shown, clicked, closed]", listener.heard.toString());
    }

    /**
     * A self interstitial that was shown and dismissed starts the gap, so a plain showInterstitial
     * right after it reports noAd. The overload with true and 2000 still shows an ad, but only
     * after 2000 ms of main-looper time.
     */
    @Test
    public void theAdGapHoldsUnlessForcedAndDelayWaits() throws Exception {
        TestApp.loadAds();
        SDKAgent.showSelfInterstitial(activity, SDKAgent.PAGE_MAIN, listener);
        TestApp.await(() -> shown() != null);
        shown().dismiss();
        SDKAgent.showInterstitial(activity, SDKAgent.PAGE_MAIN, listener);
        // Only the last entry is checked, since the self interstitial's callbacks are already in
        // the list.
        assertEquals("noAd", listener.heard.get(listener.heard.size() - 1));
        SDKAgent.showInterstitial(activity, true, 2000, SDKAgent.PAGE_MAIN, listener);
        // idleFor moves the looper clock, so 1000 ms is half the delay and the second 1000 ms
        // reaches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(null, shown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(shown() != null);
    }

    @Test
    public void theGiftInterstitialFollowsTheGiftRule() throws Exception {
        TestApp.loadAds();
        assertTrue(SDKAgent.hasInterstitialGift(SDKAgent.PAGE_GIFT));
        SDKAgent.showInterstitialGift(activity, SDKAgent.PAGE_GIFT, listener);
        TestApp.await(() -> shown() != null);
        // After one gift interstitial has been shown, changing videoCtrl on the live config turns
        // hasInterstitialGift off.
        AdConfig.getInstance().videoCtrl = "1:-1";
        assertFalse(SDKAgent.hasInterstitialGift(SDKAgent.PAGE_GIFT));
    }

    @Test
    public void switchingBackFromHomeShowsTheSwitchInInterstitial() throws Exception {
        SDKAgent.setHomeShowInterstitial(true);
        SDKAgent.onCreate(activity);
        TestApp.loadAds();
        SDKAgent.onResume(activity);
        // The broadcast with reason homekey simulates the Home press; idle delivers it before
        // onPause.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        SDKAgent.onPause(activity);
        // Pausing alone shows nothing; the interstitial comes on the resume that follows.
        assertEquals(null, shown());
        SDKAgent.onResume(activity);
        TestApp.await(() -> shown() != null);
    }

    @Test
    public void theSessionIsReportedFromStartToExit() throws Exception {
        SDKAgent.onDestroy(activity);
        SDKAgent.onCreate(activity);
        // lastEvent is called only for its wait: it fails with timed out unless a start event
        // arrives within 10 s.
        TestApp.lastEvent("start");
        SDKAgent.onResume(activity);
        SDKAgent.onPause(activity);
        SDKAgent.onResume(activity);
        TestApp.lastEvent("resume");
        SDKAgent.exit(activity);
        // Checked without waiting, so the exit event must already be recorded when exit returns.
        assertTrue(AdServerStub.get().events.stream().anyMatch(e -> e.contains("\"event\":\"exit\"")));
    }
}
