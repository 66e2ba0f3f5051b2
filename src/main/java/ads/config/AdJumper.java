/*
 * Turns an ad click into an outside action. A "download" ad with a weburl starts DownloadService;
 * otherwise the ad's uri is opened with ACTION_VIEW, and its weburl is tried only if that fails.
 * Follow tasks open their socialid the same way.
 */
package ads.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dordevo.adx.sdk.DownloadService;
import com.dordevo.adx.sdk.model.SelfAdData;

/**
 * Opens what an ad leads to: its apk download, its market page, or its web page.
 */
public class AdJumper {

    public static void openMarket(Context context, SelfAdData ad, String adType) {
        if (ad == null) {
            return;
        }
        Logger.logEvent("self", adType, "open " + ad.name);
        if ("download".equals(ad.action) && !TextUtils.isEmpty(ad.weburl)) {
            context.startService(new Intent(context, DownloadService.class).putExtra("download_url", ad.weburl));
        } else if (!open(context, ad.uri)) {
            open(context, ad.weburl);
        }
    }

    /**
     * Opens the social page (socialid) that a follow task asks the user to follow.
     */
    public static void jumpFeature(Activity activity, String feature, String socialid, int coins) {
        Logger.logEvent("follow", feature, "open " + socialid + " for " + coins);
        open(activity, socialid);
    }

    private static boolean open(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // NEW_TASK lets a non-Activity Context start the view.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.logError("open " + uri + " error", e);
            return false;
        }
    }
}
