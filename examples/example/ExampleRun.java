/*
 * Boots ExampleApp and ExampleActivity under Robolectric against AdServerStub and walks through
 * each SDKAgent feature once, printing what it produced. The main looper is paused, so steps that
 * depend on the SDK's background work poll through await, which idles the looper between checks.
 * The web walls are driven by feeding their WebChromeClient a prompt through bridge. The last line
 * reports how many events the server recorded.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.dordevo.adx.sdk.AdListener;
import com.dordevo.adx.sdk.SDKAgent;
import com.dordevo.adx.sdk.activity.WebActivity;
import com.dordevo.adx.sdk.model.AdBase;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import adserver.AdServerStub;

/**
 * Starts the example host under Robolectric against the ad server's stand-in and calls each
 * SDKAgent job once, printing what came back. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
public class ExampleRun {

    /**
     * Lets the test run as a plain program: each failure's trace is printed, and the exit status
     * is 0 only when every test passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ExampleRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Checks the condition up to 500 times, idling the main looper and sleeping 20 ms after each
     * miss, so it gives up after about 10 seconds without failing. The caller then goes on with
     * whatever state exists.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final idle runs any tasks posted when the condition turned true, before the caller
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A printing listener given to the interstitial and video calls.
     */
    private static final AdListener PRINTER = new AdListener() {
        public void adLoadSucceeded(AdBase adBase) {
            System.out.println("  listener: loaded " + adBase.type);
        }

        public void adClicked() {
            System.out.println("  listener: clicked");
        }

        public void adShown(AdBase adBase) {
            System.out.println("  listener: shown " + adBase.type + " " + adBase.name);
        }

        public void adClosed(AdBase adBase) {
            System.out.println("  listener: closed " + adBase.type);
        }

        public void noAdFound() {
            System.out.println("  listener: no ad found");
        }
    };

    private static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * Calls the wall WebView's chrome client onJsPrompt the way a page's prompt() would, with the
     * bridge message as its text, and returns the string the client confirmed. The result is null
     * if the client never completed it.
     */
    private static String bridge(WebActivity wall, String message) {
        final String[] answer = new String[1];
        WebView webView = wall.findViewById(id(wall, "webView"));
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, null, message, "", new JsPromptResult(new JsResult.ResultReceiver() {
            public void onJsResultComplete(JsResult result) {
                answer[0] = ((JsPromptResult) result).getStringResult();
            }
        }));
        return answer[0];
    }

    @Test
    public void run() throws Exception {
        System.out.println("ad server stand-in at " + AdServerStub.get().url());
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Startup work runs off the main thread, so the interstitial, native and icon checks are
        // polled.
        await(() -> SDKAgent.hasInterstitial(SDKAgent.PAGE_MAIN) && SDKAgent.hasNative() && SDKAgent.hasIcon());
        System.out.println("online param welcome_text: " + SDKAgent.getOnlineParam("welcome_text"));

        SDKAgent.updateGeo();
        await(() -> SDKAgent.getGeo() != null);
        System.out.println("geo: " + SDKAgent.getGeo() + ", area code " + SDKAgent.getAreaCode());

        SDKAgent.showBanner(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner's title view may not exist right after showBanner, so the lookup is polled.
        await(() -> content.findViewById(id(activity, "adTitleTextView")) != null);
        TextView title = content.findViewById(id(activity, "adTitleTextView"));
        System.out.println("banner shows: " + title.getText());
        SDKAgent.hideBanner(activity);

        SDKAgent.showInterstitial(activity, SDKAgent.PAGE_MAIN, PRINTER);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog interstitial = ShadowDialog.getLatestDialog();
        System.out.println("interstitial shown: " + interstitial.isShowing());
        interstitial.findViewById(id(activity, "closeBtn")).performClick();

        SDKAgent.showNative(activity, Gravity.TOP, 0, 0, 0);
        System.out.println("native ad views over the activity: " + (content.getChildCount() > 0));
        SDKAgent.hideNative(activity);
        SDKAgent.showIcon(activity, Gravity.BOTTOM | Gravity.RIGHT, 0, 0, 0, () -> System.out.println("  icon clicked"));
        // Treats the content's last child as the icon just shown.
        content.getChildAt(content.getChildCount() - 1).performClick();
        SDKAgent.hideIcon(activity);

        SDKAgent.showMore(activity);
        // Robolectric records the started intent without launching it, so the wall activity is
        // built by hand from that intent.
        WebActivity more = Robolectric.buildActivity(WebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        System.out.println("more wall getMoreDatas: " + bridge(more, "MoreBridge://more/getMoreDatas?"));
        SDKAgent.showOffer(activity);
        WebActivity offer = Robolectric.buildActivity(WebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        System.out.println("offer wall getOfferDatas: " + bridge(offer, "OfferBridge://offer/getOfferDatas?"));

        // Simulates an install. MonitorReceiver, registered by AppEnv.init, receives it once the
        // looper idles, before the task reward is asked for.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.offerinstall")));
        shadowOf(Looper.getMainLooper()).idle();
        SDKAgent.exeActiveTaskReward(coins -> System.out.println("reward paid: " + coins + " coins"));

        System.out.println("video ready: " + SDKAgent.hasVideo());
        SDKAgent.showVideo(activity, PRINTER);

        SDKAgent.showPush(activity);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first notification posted, and throws if there is none.
        Notification push = shadowOf(manager).getAllNotifications().get(0);
        System.out.println("push posted: " + shadowOf(push).getContentTitle() + " - " + shadowOf(push).getContentText());

        // Back goes through SDKAgent.showExit. The newest dialog is taken as the exit dialog and
        // its yesBtn is clicked; isFinishing then shows whether the listener's finish ran.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        System.out.println("exit dialog shown: " + exit.isShowing() + ", pressing yes");
        exit.findViewById(id(activity, "yesBtn")).performClick();
        System.out.println("activity finishing: " + activity.isFinishing());
        System.out.println("events the ad server received: " + AdServerStub.get().events.size());
    }
}
