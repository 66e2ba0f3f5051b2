package ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.dordevo.adx.sdk.DownloadService;
import com.dordevo.adx.sdk.SDKAgent;
import com.dordevo.adx.sdk.activity.WebActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WallTest {
    private Activity activity;
    private Application app;
    /**
     * Coin amounts handed to the reward callbacks, in order.
     */
    private final List<Integer> paid = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestApp.loadAds();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = activity.getApplication();
    }

    /**
     * Checks that the intent targets WebActivity, then builds the activity with that intent.
     */
    private WebActivity open(Intent intent) {
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private ShadowWebView web(WebActivity wall) {
        return shadowOf((WebView) wall.findViewById(ResUtil.getId("webView")));
    }

    /** Calls the bridge as the page does, through prompt(). */
    private String call(WebActivity wall, String message) {
        // The one-element array lets the receiver pass the confirmed string out; it stays null if
        // the bridge never completes the prompt.
        String[] answer = new String[1];
        JsPromptResult result = new JsPromptResult(new android.webkit.JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(android.webkit.JsResult r) {
                answer[0] = ((JsPromptResult) r).getStringResult();
            }
        });
        // The view and url arguments are null and the default text is empty.
        web(wall).getWebChromeClient().onJsPrompt(null, null, message, "", result);
        return answer[0];
    }

    @Test
    public void theMoreWallListsMoreAppsAndOpensTheirMarket() throws Exception {
        assertTrue(SDKAgent.hasMore());
        SDKAgent.showMore(activity);
        WebActivity wall = open(shadowOf(activity).getNextStartedActivity());
        assertEquals("file:///" + AppEnv.htmlDir + "/morewall.htm", web(wall).getLastLoadedUrl());
        JSONObject data = new JSONObject(call(wall, "MoreBridge://more/getMoreDatas?"));
        assertEquals("More One", data.getJSONArray("list").getJSONObject(0).getString("title"));
        // getMoreDatas lists two apps; gotoMarket's argument is an index into that list.
        assertEquals(2, data.getJSONArray("list").length());
        call(wall, "MoreBridge://more/gotoMarket?0");
        assertEquals("market://details?id=com.example.moreone", shadowOf(wall).getNextStartedActivity().getDataString());
        assertTrue(TestApp.lastEvent("click").contains("more_one"));
        // An index past the end of the list answers an empty string and starts nothing.
        assertEquals("", call(wall, "MoreBridge://more/gotoMarket?7"));
        assertNull(shadowOf(wall).getNextStartedActivity());
        call(wall, "MoreBridge://more/exit?");
        assertTrue(wall.isFinishing());
    }

    /**
     * Walks a follow task. The wall lists one offer and the detail page opens the follow link. The
     * offer then drops out of the list, and the reward of 20 is paid once, only after the task is
     * marked done.
     */
    @Test
    public void aFollowTaskOnTheOfferWallPaysItsCoinsOnce() throws Exception {
        SDKAgent.setTaskActivedListener(paid::add);
        assertTrue(SDKAgent.hasOffer());
        assertTrue(SDKAgent.hasFollowTaskForFeature("facebook"));
        SDKAgent.showOffer(activity, SDKAgent.TASK_FOLLOW);
        WebActivity wall = open(shadowOf(activity).getNextStartedActivity());
        JSONObject offers = new JSONObject(call(wall, "OfferBridge://offer/getOfferDatas?"));
        assertEquals(1, offers.getJSONArray("list").length());
        call(wall, "OfferBridge://offer/gotoTaskDetial?0");
        assertTrue(web(wall).getLastLoadedUrl().endsWith("/taskdetail.htm"));
        assertEquals("Follow Offer", new JSONObject(call(wall, "OfferBridge://offer/getTaskDetailData?")).getString("title"));
        call(wall, "OfferBridge://offer/gotoFollow?");
        assertEquals("https://example.com/demopage", shadowOf(wall).getNextStartedActivity().getDataString());
        assertEquals(0, new JSONObject(call(wall, "OfferBridge://offer/getOfferDatas?")).getJSONArray("list").length());
        // With a null argument the reward goes to the listener from setTaskActivedListener, and
        // nothing is owed yet.
        SDKAgent.exeActiveTaskReward(null);
        assertTrue(paid.isEmpty());
        SDKAgent.clickFollowTaskForFeature("facebook", AdManager.TASK_DONE);
        assertFalse(SDKAgent.hasFollowTask());
        SDKAgent.exeActiveTaskReward(null);
        // The second call pays nothing, so the reward is paid only once.
        SDKAgent.exeActiveTaskReward(null);
        assertEquals("[20]", paid.toString());
    }

    @Test
    public void anInstalledOfferCompletesItsTask() {
        // A PACKAGE_ADDED broadcast for the offer's package completes its task; idle delivers it.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.offerinstall")));
        shadowOf(Looper.getMainLooper()).idle();
        SDKAgent.exeActiveTaskReward(paid::add);
        // Here the reward goes to the callback passed in: 50, once over two calls.
        SDKAgent.exeActiveTaskReward(paid::add);
        assertEquals("[50]", paid.toString());
    }

    @Test
    public void aDownloadAdEnqueuesItsApkOrInstallsIt() throws Exception {
        // Opened directly with AD_TYPE more; getMoreDatas runs first, as the page would, so that
        // index 1 has a list to point into.
        WebActivity wall = open(new Intent(app, WebActivity.class).putExtra(WebActivity.AD_TYPE, "more"));
        call(wall, "MoreBridge://more/getMoreDatas?");
        call(wall, "MoreBridge://more/gotoMarket?1");
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // Start id 1, with no APK on disk, enqueues one DownloadManager request.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        // The APK path the service looks for: external storage when TemplateCleaner reports it,
        // else the files dir, then download/ and the hashed file name.
        File apk = new File((TemplateCleaner.hasExternalStorage() ? Environment.getExternalStorageDirectory()
                : app.getFilesDir()) + "/download/" + HashUtil.hash("moretwo.apk") + ".apk");
        // createNewFile needs the parent folder to exist.
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        // A second start of the same intent now finds the file and starts an activity typed as an
        // APK.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 2);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }
}
