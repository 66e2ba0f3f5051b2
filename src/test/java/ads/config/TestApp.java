/*
 * onBeforeInit wipes the static SDK state a previous test left behind: the init flag, the package
 * name, the AdConfig singleton, AdManager's ads and cursors, and AdServerStub's recorded events.
 * The static helpers let tests wait on asynchronous work. await drives the main looper while it
 * polls, loadAds runs CacheDataTask and waits for the images, and lastEvent waits for a posted
 * event and returns its body.
 */
package ads.config;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.dordevo.adx.sdk.BaseApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import adserver.AdServerStub;

/**
 * The tests' host app: points the SDK at the ad server's stand-in (as a host's manifest meta-data
 * would) and starts each test from a fresh config.
 */
public class TestApp extends BaseApplication {

    @Override
    public void onBeforeInit(Context context) {
        try {
            // The flag is static, so without this reset setUp's await would see the previous
            // test's true.
            PathUtil.initDone = false;
            PackageConfig.packageName = null;
            Constructor<AdConfig> constructor = AdConfig.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            Field instance = AdConfig.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // A new AdConfig from its private constructor replaces the singleton, so values a test
            // sets, such as videoCtrl, do not carry over.
            instance.set(null, constructor.newInstance());
            Field ads = AdManager.class.getDeclaredField("ads");
            ads.setAccessible(true);
            ads.set(AdManager.get(), new java.util.HashMap<>());
            Field cursors = AdManager.class.getDeclaredField("cursors");
            cursors.setAccessible(true);
            ((java.util.Map) cursors.get(AdManager.get())).clear();
            ApplicationInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo;
            info.metaData = new Bundle();
            info.metaData.putString(AppEnv.SERVER_URL_KEY, AdServerStub.get().url());
            // There is one server per process, so its event list is cleared for each test.
            AdServerStub.get().events.clear();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 s.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline of 10,000 ms; between checks the looper is idled and the thread
        // sleeps 20 ms so other threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs whatever the work that made the condition true has posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the config, then brings the self ads and their images as SDKAgent.onCreate's
     * CacheDataTask does.
     */
    static void loadAds() throws Exception {
        await(() -> PathUtil.initDone);
        new CacheDataTask().run();
        await(() -> AdManager.get().getAds(AppEnv.interstitialType).get(0).isLoadImages()
                && AdManager.get().getAds(AppEnv.exitType).get(0).isLoadImages()
                && AdManager.get().getAds(AppEnv.nativeType).get(0).isLoadImages()
                && AppEnv.getImageLoader().isCached("icon.png"));
    }

    static String lastEvent(String event) throws Exception {
        await(() -> AdServerStub.get().events.stream().anyMatch(e -> e.contains("\"event\":\"" + event + "\"")));
        // Scans every event and keeps the last match, so with two show events the later body is
        // returned.
        String found = null;
        for (String e : AdServerStub.get().events) {
            if (e.contains("\"event\":\"" + event + "\"")) {
                found = e;
            }
        }
        return found;
    }
}
