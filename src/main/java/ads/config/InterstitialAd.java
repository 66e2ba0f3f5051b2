/*
 * Holds a self-served ad and a listener and shows them in an InterstitialDialog; setAdData and
 * setAdListener must come before show, since each show builds a new dialog from the current
 * values. The dialog appears only if the context is a non-finishing Activity, the dialog is ready
 * and the ad's images are loaded; destroy dismisses the latest dialog if it is showing.
 */
package ads.config;

import android.app.Activity;
import android.content.Context;

import com.dordevo.adx.sdk.model.SelfAdData;

public class InterstitialAd {
    private Context context;
    private SelfAdData adData;
    private InterstitialListener adListener;
    private InterstitialDialog dialog;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * Dismisses a showing dialog, also while the host activity is finishing, so its window does
     * not outlive the activity. Errors are only logged.
     */
    public void destroy() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Logger.log("Interstitial destory e", e);
        }
    }

    public void show(Context context, String adTag) {
        try {
            // A dialog needs an Activity window, so other contexts and finishing activities are
            // ignored without error.
            if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
                return;
            }
            dialog = new InterstitialDialog(context, adData, adListener, adTag);
            if (dialog != null) {
                if (dialog.isReady() && isAdReady()) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
            Logger.log("Interstitial show e", e);
        }
    }

    public void setAdData(SelfAdData adData) {
        this.adData = adData;
    }

    public void setAdListener(InterstitialListener adListener) {
        this.adListener = adListener;
    }

    public boolean isAdReady() {
        return adData != null && adData.isLoadImages();
    }
}
