/*
 * The example host's Application. Before the SDK starts, it writes the AdServerStub's URL into the
 * package's meta-data under AppEnv.SERVER_URL_KEY, where AppEnv.init reads it. It then sets
 * SDKAgent's debug, zone id and home-interstitial options.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.dordevo.adx.sdk.BaseApplication;
import com.dordevo.adx.sdk.SDKAgent;

import ads.config.AppEnv;
import adserver.AdServerStub;

/**
 * The example host's Application. A real host names its ad server in its manifest
 * (meta-data "dordevo_server_url"); under Robolectric the SDK's own manifest is loaded, so this
 * puts the stand-in's address there before the SDK starts.
 */
public class ExampleApp extends BaseApplication {

    @Override
    public void onBeforeInit(Context context) {
        try {
            // Robolectric's shadow package manager returns its mutable package info, so the fresh
            // meta-data Bundle set here is what later package-manager lookups see.
            ApplicationInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo;
            info.metaData = new Bundle();
            info.metaData.putString(AppEnv.SERVER_URL_KEY, AdServerStub.get().url());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        SDKAgent.setDebug(false);
        SDKAgent.setUntiyZoneId("rewardedVideo");
        SDKAgent.setHomeShowInterstitial(true);
    }
}
