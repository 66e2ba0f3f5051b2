/*
 * Opens the offer wall for one task type in WebActivity, and reports whether any offer exists at
 * all.
 */
package ads.config;

import android.content.Context;
import android.content.Intent;

import com.dordevo.adx.sdk.SDKAgent;
import com.dordevo.adx.sdk.activity.WebActivity;

/**
 * The offer wall: WebActivity with the offers of one task type.
 */
public class OfferManager {
    private static final OfferManager instance = new OfferManager();

    public static OfferManager getInstance() {
        return instance;
    }

    public boolean isAvailable() {
        return !AdManager.get().getOfferList(SDKAgent.TASK_ALL).isEmpty();
    }

    public void show(Context context, int taskType) {
        // FLAG_ACTIVITY_NEW_TASK lets a service or application context start the wall, not only an
        // activity.
        context.startActivity(new Intent(context, WebActivity.class)
                .putExtra(WebActivity.AD_TYPE, AppEnv.AD_TYPE_OFFER)
                .putExtra(WebActivity.AD_TASK_TYPE, taskType)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
