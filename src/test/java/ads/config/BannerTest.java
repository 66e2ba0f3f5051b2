/*
 * Robolectric tests of SDKAgent's banner against the test app's ad server. Each test waits for SDK
 * init, builds a fresh activity, and finds the banner by scanning the content frame for an
 * AdBannerView. Most tests load the server's ads first. Results are read back from the bound
 * view's title, the layout gravity, a recording listener and the last event the server received.
 */
package ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordevo.adx.sdk.SDKAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BannerTest {
    private Activity activity;
    private final RecordingListener listener = new RecordingListener();

    @Before
    public void setUp() throws Exception {
        // Init runs on another thread; without this wait, showBanner could run before the config
        // is in.
        TestApp.await(() -> PathUtil.initDone);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AdBannerView banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdBannerView) {
                return (AdBannerView) content.getChildAt(i);
            }
        }
        return null;
    }

    private String title() {
        return ((TextView) banner().findViewById(ResUtil.getId("adTitleTextView"))).getText().toString();
    }

    @Test
    public void showBannerShowsASelfBannerAtTheBottom() throws Exception {
        TestApp.loadAds();
        SDKAgent.showBanner(activity);
        // Set right after showBanner and before awaiting, so the listener hears the load and show
        // of the first ad.
        banner().adListener = listener;
        TestApp.await(() -> listener.heard.contains("shown"));
        assertEquals("Banner One", title());
        // A plain showBanner call places the banner with bottom gravity.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity);
        assertTrue(listener.heard.contains("loaded"));
        assertTrue(TestApp.lastEvent("show").contains("banner_one"));
    }

    @Test
    public void showBannerAtAPositionUsesThatGravity() throws Exception {
        TestApp.loadAds();
        SDKAgent.showBanner(activity, Gravity.TOP);
        TestApp.await(() -> banner().adContent != null);
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity);
    }

    @Test
    public void theBannerRefreshesToTheNextAdAndHideStopsIt() throws Exception {
        TestApp.loadAds();
        SDKAgent.showBanner(activity);
        TestApp.await(() -> banner().adContent != null);
        // Robolectric's window stays GONE: tell the banner its window is shown, as Android does.
        banner().dispatchWindowVisibilityChanged(View.VISIBLE);
        String first = title();
        // Waits until the refresh timer has bound a different ad; hiding must then detach both the
        // banner and its last ad view.
        TestApp.await(() -> !first.equals(title()));
        AdBannerView shown = banner();
        SDKAgent.hideBanner(activity);
        assertNull(banner());
        assertNull(shown.adContent.getView().getParent());
    }

    @Test
    public void aSecondVisibleWindowKeepsOneRefresh() throws Exception {
        TestApp.loadAds();
        SDKAgent.showBanner(activity);
        TestApp.await(() -> banner().adContent != null);
        banner().dispatchWindowVisibilityChanged(View.VISIBLE);
        // A second VISIBLE must not start a second refresh timer: once Banner Two appears, half a
        // second of waiting plus an idle main looper must leave it unchanged.
        banner().dispatchWindowVisibilityChanged(View.VISIBLE);
        TestApp.await(() -> "Banner Two".equals(title()));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Banner Two", title());
    }

    @Test
    public void aClickOpensTheMarketAndIsReported() throws Exception {
        TestApp.loadAds();
        SDKAgent.showBanner(activity);
        banner().adListener = listener;
        TestApp.await(() -> banner().adContent != null);
        // Clicking the install button should start a market VIEW for the ad's package and report a
        // click.
        banner().adContent.getView().findViewById(ResUtil.getId("installBtn")).performClick();
        TestApp.await(() -> listener.heard.contains("clicked"));
        assertEquals("market://details?id=com.example.bannerone",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(TestApp.lastEvent("click").contains("banner_one"));
    }

    @Test
    public void withNoBannerAdNothingShows() throws Exception {
        // No loadAds here, so there is no banner ad: the banner is still added but stays empty,
        // and the listener hears noAd.
        SDKAgent.showBanner(activity);
        banner().adListener = listener;
        TestApp.await(() -> listener.heard.contains("noAd"));
        assertEquals(0, banner().getChildCount());
    }
}
