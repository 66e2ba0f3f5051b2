/*
 * Refreshes geo info from the server's /geo endpoint in the background and reads the stored city
 * and area code from Prefs. Reads return whatever the last successful update saved.
 */
package ads.config;

import java.io.IOException;

/**
 * The device's country and area code as the ad server sees them, kept in Prefs.
 */
public class GeoManager {

    public static void update() {
        HttpApi.getAsync(AppEnv.getInstance().getServerUrl() + "/geo", new HttpCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                // Only a response with a body is saved, and the update time is stamped after the
                // save. Failures leave the old values in place.
                if (response != null && response.body != null) {
                    // The body is decoded with the platform's default charset.
                    Prefs.getInstance().saveGeoInfo(new String(response.body));
                    Prefs.getInstance().setGeoLastUpdateTime(System.currentTimeMillis());
                }
            }

            @Override
            public void onFailure(HttpRequest request, IOException exception) {
                Logger.logError("geo update error", exception);
            }
        });
    }

    public static String getGeo() {
        return Prefs.getInstance().getGeoCity();
    }

    public static String getAreaCode() {
        return Prefs.getInstance().getGeoAreaCode();
    }
}
