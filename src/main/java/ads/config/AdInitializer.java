/*
 * Fetches the config for this package from the ad server's /config endpoint, passes it to
 * AdConfig.parseConfig and records the fetch time in Prefs. It then unpacks the page template.
 * PathUtil.initDone is set at the end whether or not the fetch succeeded.
 */
package ads.config;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Fetches the app's config from the ad server, parses it and brings the page template.
 */
public class AdInitializer {

    public static void start(Context context) {
        // When PackageConfig.packageName is set, it requests another package's config instead of
        // the host's own.
        String pkg = TextUtils.isEmpty(PackageConfig.packageName) ? context.getPackageName() : PackageConfig.packageName;
        try {
            HttpResponse response = HttpClient.get(new HttpRequest(AppEnv.getInstance().getServerUrl() + "/config?pkg=" + pkg));
            if (response != null && response.body != null) {
                AdConfig.parseConfig(new String(response.body, "UTF-8"));
                // The config's servers_url may have moved cachePath; images follow it.
                AppEnv.imageBaseUrl = AppEnv.cachePath;
                Prefs.getInstance().setLastAppConfigTime(String.valueOf(System.currentTimeMillis()));
                fetchTemplate();
            }
        } catch (IOException e) {
            Logger.logError("config fetch error", e);
        }
        // Reached after success or after an IOException; any other exception propagates and skips
        // it.
        PathUtil.initDone = true;
    }

    /**
     * Unzips the page template into htmlDir unless it is already there; AdConfig cleans the
     * template folder when the template's version changes.
     */
    private static void fetchTemplate() throws IOException {
        String url = AdConfig.getInstance().pageTemplateUrl;
        // If there is no template folder or the config gives no template URL, the template step is
        // skipped.
        if (AppEnv.templateDir == null || TextUtils.isEmpty(url)) {
            return;
        }
        AppEnv.htmlDir = AppEnv.templateDir + "html";
        File dir = new File(AppEnv.htmlDir);
        // offerwall.htm marks a finished unpack, and its presence skips the download entirely.
        if (new File(dir, "offerwall.htm").exists()) {
            return;
        }
        HttpResponse response = HttpClient.get(new HttpRequest(url));
        if (response == null || response.body == null) {
            return;
        }
        dir.mkdirs();
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(response.body));
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // Only the entry's last name segment is kept, so every file lands directly in
                // htmlDir. When entries share a name, the last one wins; directory entries are
                // skipped.
                File file = new File(dir, new File(entry.getName()).getName());
                if (!entry.isDirectory()) {
                    FileOutputStream out = new FileOutputStream(file);
                    StreamUtil.copy(zip, out);
                    out.close();
                }
            }
        } finally {
            zip.close();
        }
    }
}
