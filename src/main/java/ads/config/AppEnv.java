/*
 * Process-wide state for the SDK: static folder paths, URLs and counters that other classes read
 * and write directly, plus the singleton holding the Application and the manifest's server URL.
 * init must run first; until then, getApplication and getImageLoader return null and the paths are
 * unset. getServerUrl prefers a domain stored in Prefs over the manifest value.
 */
package ads.config;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.dordevo.adx.sdk.MonitorReceiver;

import java.io.File;
import java.util.Map;

/**
 * The SDK's environment: the host application, its folders, the ad server's address and the ad
 * type names shared with the config and the ad server.
 */
public class AppEnv {
    /**
     * The host app names its ad server under this meta-data key in its manifest.
     */
    public static final String SERVER_URL_KEY = "dordevo_server_url";

    public static String rootDir;
    public static String appDir;
    public static String templateDir;
    public static String htmlDir;
    public static String cachePath;
    public static String imageCacheDir;
    public static String iconDir;
    /**
     * Base for self-ad image URLs; AdInitializer sets it to cachePath after each config parse.
     */
    public static String imageBaseUrl;
    public static String coinUnit = "coins";
    public static String unityZoneId;
    /**
     * Sum of coins across the current offer ads, recomputed by AdManager.refresh.
     */
    public static int offerCoins;

    public static final String bannerType = "banner";
    public static final String exitType = "exit";
    public static final String nativeType = "native";
    public static final String interstitialType = "interstitial";
    /**
     * nativeAdKey and adGapKey carry the same text as nativeType and bannerType.
     */
    public static final String nativeAdKey = nativeType;
    public static final String adGapKey = bannerType;
    public static final String AD_TYPE_OFFER = "offer";
    public static final String AD_TYPE_MORE = "more";

    private static final AppEnv instance = new AppEnv();
    private static ImageLoader imageLoader;
    private Application application;
    private String serverUrl;

    private AppEnv() {
    }

    public static AppEnv getInstance() {
        return instance;
    }

    /**
     * Runs from BaseApplication.onCreate: preferences, folders, the server address and the install
     * receiver, then the config fetch on its own thread.
     */
    public void init(Application app) {
        application = app;
        imageLoader = new ImageLoader();
        Prefs.getInstance().init(app);
        rootDir = app.getFilesDir().getAbsolutePath() + File.separator + "dordevo";
        imageCacheDir = rootDir + File.separator + "cache" + File.separator;
        // Icons share the image cache folder.
        iconDir = imageCacheDir;
        new File(imageCacheDir).mkdirs();
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Without meta-data, serverUrl stays null until Prefs holds a domain.
            if (info.metaData != null) {
                serverUrl = info.metaData.getString(SERVER_URL_KEY);
            }
        } catch (Exception e) {
            Logger.logError("read server url error", e);
        }
        // cachePath is a copy taken now, so it follows a later server change only when reassigned.
        cachePath = getCachePath();
        IntentFilter installs = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        installs.addDataScheme("package");
        // Registered on the Application context, so package-added broadcasts reach MonitorReceiver
        // whatever activity is open.
        app.registerReceiver(new MonitorReceiver(), installs);
        // init returns before the startup fetch started here finishes, so config and ads are not
        // ready right after it.
        new Thread(new ContextRunner(app)).start();
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The config's servers_url once one was given, else the address from the manifest.
     */
    public String getServerUrl() {
        String domain = Prefs.getInstance().getServerDomain();
        return TextUtils.isEmpty(domain) ? serverUrl : domain;
    }

    public String getCachePath() {
        return getServerUrl() + "/img";
    }

    /**
     * The app's folder under the SDK's local and remote bases.
     */
    public String getCategory() {
        return AdConfig.getInstance().category;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * No ads until a config with an ad strategy has been parsed.
     */
    public static boolean isAdDisabled() {
        Map ctrl = AdConfig.getInstance().adCtrlMap;
        // A null or empty ad control map both mean ads are disabled.
        return ctrl == null || ctrl.isEmpty();
    }
}
