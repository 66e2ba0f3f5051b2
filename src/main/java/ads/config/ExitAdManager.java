/*
 * Walks the exit type's fill-priority units in order; the first unit whose ad is ready wins, and
 * its dialog is shown at once. With no units, or none ready, the dialog is built without any ad.
 */
package ads.config;

import android.app.Activity;

import com.dordevo.adx.sdk.ExitListener;
import com.dordevo.adx.sdk.SDKAgent;
import com.dordevo.adx.sdk.model.SelfAdData;

/**
 * Opens the exit dialog with the first unit of the exit type's fill order that has an ad ready: a
 * self exit ad with a cached image, or a native ad; else the dialog's default layout.
 */
public class ExitAdManager {
    private static final ExitAdManager instance = new ExitAdManager();

    public static ExitAdManager getInstance() {
        return instance;
    }

    public void showExit(Activity activity, ExitListener exitListener) {
        AdUnit[] units = AdConfig.getInstance().getFillPriorityItems(AppEnv.exitType);
        if (units != null) {
            for (AdUnit unit : units) {
                // A self unit needs at least one exit self ad whose images are loaded; its dialog
                // gets the unit and no native ad.
                if ("self".equals(unit.name) && hasSelfAd()) {
                    new ExitDialog(activity, unit, null, exitListener).show();
                    return;
                }
                if (AppEnv.nativeType.equals(unit.name)) {
                    // When no native ad comes back, the loop moves on to the next unit.
                    NativeAd nativeAd = NativeAdManager.getInstance().loadAd(activity, SDKAgent.PAGE_EXIT);
                    if (nativeAd != null) {
                        // A fresh unit with its type set to the native type is passed instead of
                        // the config's unit.
                        AdUnit nativeUnit = new AdUnit();
                        nativeUnit.name = unit.name;
                        nativeUnit.type = AppEnv.nativeType;
                        new ExitDialog(activity, nativeUnit, nativeAd, exitListener).show();
                        return;
                    }
                }
            }
        }
        new ExitDialog(activity, exitListener).show();
    }

    private boolean hasSelfAd() {
        for (SelfAdData ad : AdManager.get().getAds(AppEnv.exitType)) {
            if (ad.isLoadImages()) {
                return true;
            }
        }
        return false;
    }
}
