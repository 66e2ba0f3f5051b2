/*
 * Marks an offer's install task done when its package is installed, and reports that install once.
 */
package ads.config;

import android.content.Context;
import android.content.Intent;

import com.dordevo.adx.sdk.SDKAgent;
import com.dordevo.adx.sdk.model.SelfAdData;

/**
 * Handles MonitorReceiver's broadcasts: an installed offer's package completes its install task.
 */
public class ReceiverDispatcher {

    public static void dispatch(Context context, Intent intent) {
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || intent.getData() == null) {
            return;
        }
        // For data "package:com.example.app" this yields "com.example.app".
        String pkg = intent.getData().getSchemeSpecificPart();
        for (SelfAdData ad : AdManager.get().getAds(AppEnv.AD_TYPE_OFFER)) {
            // Only tasks below TASK_DONE move on, so a repeated install broadcast reports nothing
            // a second time.
            if (pkg.equals(ad.pkgname) && AdManager.get().getTaskState(ad) < AdManager.TASK_DONE) {
                AdManager.get().setTaskState(ad, AdManager.TASK_DONE);
                EventReporter.getInstance().report(null, AppEnv.AD_TYPE_OFFER, SDKAgent.EVENT_INSTALL, ad);
            }
        }
    }
}
