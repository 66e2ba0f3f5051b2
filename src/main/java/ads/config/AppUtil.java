/*
 * Reads the host app's versionCode from the package manager, returning 0 when the lookup fails,
 * including before AppEnv.init has stored the Application.
 */
package ads.config;

import android.app.Application;

public class AppUtil {
    public static int getVersionCode() {
        try {
            Application app = AppEnv.getInstance().getApplication();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Logger.log("getVersionCode error", e);
            return 0;
        }
    }
}
