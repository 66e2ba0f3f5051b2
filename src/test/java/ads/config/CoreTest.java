/*
 * Robolectric tests of the SDK core against the test ad server. They cover config fetch and
 * parsing, disabled ads, template refetch, image caching, event reports, geo lookup and
 * control-item selection. UnknownApp and BrokenApp change only the package name the SDK reports,
 * and the server's answer for that name decides how init ends.
 */
package ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dordevo.adx.sdk.SDKAgent;
import com.dordevo.adx.sdk.model.SelfAdData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import adserver.AdServerStub;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CoreTest {

    /**
     * Reports a package the server has no config for; it is set in onBeforeInit so init's fetch
     * already uses it.
     */
    public static class UnknownApp extends TestApp {
        @Override
        public void onBeforeInit(android.content.Context context) {
            super.onBeforeInit(context);
            PackageConfig.packageName = "unknown.app";
        }
    }

    /**
     * Reports a package whose config the server answers in a malformed form.
     */
    public static class BrokenApp extends TestApp {
        @Override
        public void onBeforeInit(android.content.Context context) {
            super.onBeforeInit(context);
            PackageConfig.packageName = "broken.app";
        }
    }

    /**
     * Each test waits for its own start's config fetch, so no fetch runs on into the next test.
     */
    @Before
    public void setUp() throws Exception {
        TestApp.await(() -> PathUtil.initDone);
    }

    @Test
    public void initFetchesAndParsesTheConfig() throws Exception {
        assertFalse(AppEnv.isAdDisabled());
        assertEquals("Hello from the ad server", SDKAgent.getOnlineParam("welcome_text"));
        // A parameter the config lacks reads as the empty string, not null.
        assertEquals("", SDKAgent.getOnlineParam("absent"));
        assertTrue(SDKAgent.getCheckCtrl());
        assertTrue(new File(AppEnv.htmlDir, "offerwall.htm").isFile());
    }

    @Test
    @Config(application = UnknownApp.class)
    public void aConfigTheServerLacksLeavesNoAds() throws Exception {
        assertTrue(AppEnv.isAdDisabled());
        assertEquals("", SDKAgent.getOnlineParam("welcome_text"));
        assertFalse(SDKAgent.getCheckCtrl());
    }

    @Test
    @Config(application = BrokenApp.class)
    public void aMalformedConfigLeavesNoAds() throws Exception {
        assertTrue(AppEnv.isAdDisabled());
    }

    @Test
    public void aNewTemplateVersionFetchesTheTemplateAgain() throws Exception {
        File old = new File(AppEnv.htmlDir, "old.htm");
        assertTrue(old.createNewFile());
        new ContextRunner(RuntimeEnvironment.getApplication()).run();
        // Running the start task again with the same stored template version leaves the folder
        // alone. Storing "0" makes the versions differ, so the folder is cleared and the template
        // fetched again.
        assertTrue(old.exists());
        Prefs.getInstance().putString("page_template_version", "0");
        new ContextRunner(RuntimeEnvironment.getApplication()).run();
        assertFalse(old.exists());
        assertTrue(new File(AppEnv.htmlDir, "offerwall.htm").isFile());
    }

    @Test
    public void selfAdsAndTheirImagesAreCached() throws Exception {
        TestApp.loadAds();
        List<SelfAdData> ads = AdManager.get().getAds(AppEnv.interstitialType);
        assertTrue(ads.get(0).isLoadImages());
        assertFalse(ads.get(1).isLoadImages());
    }

    @Test
    public void aViewShowsTheImageItWasGivenLastAndNoCachedFileStaysOpen() throws Exception {
        TestApp.loadAds();
        ImageLoader loader = AppEnv.getImageLoader();
        String land = PathUtil.buildPath(AppEnv.imageBaseUrl, AppEnv.getInstance().getCategory(), "land.png");
        loader.removeCache(land);
        // Six answers whose callbacks wait keep the download pool busy, so land.png arrives last.
        CountDownLatch busy = new CountDownLatch(1);
        for (int i = 0; i < 6; i++) {
            HttpClient.getAsync(new HttpRequest(AdServerStub.get().url() + "/geo"), new HttpCallback() {
                @Override
                public void onResponse(HttpResponse response) {
                    try {
                        busy.await();
                    } catch (InterruptedException e) {
                    }
                }

                @Override
                public void onFailure(HttpRequest request, IOException exception) {
                }
            });
        }
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // Both requests target the same view and the square one is made last, so its image must be
        // the one left showing, even though land.png finishes downloading after it.
        loader.display(land, view);
        loader.display(PathUtil.buildPath(AppEnv.imageBaseUrl, AppEnv.getInstance().getCategory(), "square.png"), view);
        TestApp.await(() -> view.getDrawable() != null);
        busy.countDown();
        // Waiting until land.png is cached proves its late download completed before the view is
        // checked.
        TestApp.await(() -> loader.isCached(land));
        // The bitmap's width tells which of the two images the view ended with.
        assertEquals(80, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        String square = new File(AppEnv.imageCacheDir + HashUtil.hash("square.png")).getCanonicalPath();
        // No open file descriptor of this process may point at the square image's cache file,
        // which is named by the hash of its file name.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(square, fd.getCanonicalPath());
        }
    }

    @Test
    public void aReportedEventReachesTheServer() throws Exception {
        TestApp.loadAds();
        SelfAdData ad = AdManager.get().getAds(AppEnv.bannerType).get(0);
        EventReporter.getInstance().report(SDKAgent.PAGE_MAIN, AppEnv.bannerType, SDKAgent.EVENT_CLICK, ad);
        // The server's last click body holds an infos array whose first entry carries the ad type,
        // page and the ad's obj id.
        JSONObject info = new JSONObject(TestApp.lastEvent("click")).getJSONArray("infos").getJSONObject(0);
        assertEquals("banner", info.getString("adtype"));
        assertEquals("main", info.getString("page"));
        assertEquals("banner_one", info.getString("obj"));
    }

    @Test
    public void geoComesFromTheServer() throws Exception {
        // updateGeo is asynchronous, so the test waits for the area code before checking the
        // country.
        SDKAgent.updateGeo();
        TestApp.await(() -> "49".equals(SDKAgent.getAreaCode()));
        assertEquals("DE", SDKAgent.getGeo());
    }

    @Test
    public void ctrlSelectorPrefersTheHighestMatchingPriority() {
        List<CtrlItem> items = new ArrayList<>();
        for (String condition : new String[]{"", "adtype=banner&page=main", "adtype=banner", "geo=1"}) {
            CtrlItem item = new CtrlItem();
            item.condition = condition;
            item.priority = 2;
            items.add(item);
        }
        // For banner on main, index 1, which matches both adtype and page, beats index 2 and the
        // empty condition at equal priority. For exit, only the empty condition matches.
        assertEquals(1, CtrlSelector.select(items, "banner", null, "main"));
        assertEquals(0, CtrlSelector.select(items, "exit", null, "main"));
        items.get(0).condition = "pkg=other.app";
        // Once index 0 needs another package, nothing matches and select returns -1. A pkg
        // condition naming the test's own package matches even with everything else null.
        assertEquals(-1, CtrlSelector.select(items, "exit", null, null));
        assertTrue(CtrlSelector.matches("pkg=com.dordevo.adx.sdk", null, null, null));
    }
}
