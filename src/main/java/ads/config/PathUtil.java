/*
 * Static flags shared across the SDK's threads, plus buildPath, which joins an image's base,
 * folder and name.
 */
package ads.config;

/**
 * SDK-wide flags and host settings, and the one rule that builds an image location.
 */
public class PathUtil {
    /**
     * Volatile because background threads set these while other threads poll them, as the tests do
     * while waiting on initDone.
     */
    public static volatile boolean initDone = false;
    public static volatile boolean indexReady = false;
    public static boolean homeShowInterstitial = false;
    public static int level;
    public static int coinCurrency;
    public static float exchangeRate = 1;
    public static int screenDirection;
    public static String facebookTestId;
    public static boolean umengAnalytics;
    public static boolean umengGameAnalytics;
    public static boolean umengAppStartAnalytics;
    public static boolean facebookAnalytics;

    /**
     * base/folder/name; a name that is already a full URL is returned as it is.
     */
    public static String buildPath(String base, String folder, String name) {
        // Example: ("b", "cat", "a.png") gives "b/cat/a.png", while a name starting with "http" or
        // "https" comes back unchanged.
        if (name != null && name.startsWith("http")) {
            return name;
        }
        return base + "/" + folder + "/" + name;
    }
}
