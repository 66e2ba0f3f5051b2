/*
 * Tells whether the more list has entries, and opens WebActivity with the more ad type to show
 * them.
 */
package ads.config;

import android.content.Context;
import android.content.Intent;

import com.dordevo.adx.sdk.activity.WebActivity;

/**
 * The more-apps wall: WebActivity with the "more" self ads.
 */
public class MoreAppsManager {
    private static final MoreAppsManager instance = new MoreAppsManager();

    public static MoreAppsManager getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return !AdManager.get().getMoreList().isEmpty();
    }

    public void show(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity, such as
        // the application context.
        context.startActivity(new Intent(context, WebActivity.class)
                .putExtra(WebActivity.AD_TYPE, AppEnv.AD_TYPE_MORE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
