/*
 * Reads the application's display metrics on each call and picks a banner size from the screen
 * width in dp.
 */
package com.dordevo.adx.sdk.utils;

import android.util.DisplayMetrics;

import ads.config.AppEnv;

/**
 * Screen metrics and the banner size they allow.
 */
public class AdSize {
    public enum AdBannerSize {
        ADSIZE_UNIT_320, ADSIZE_UNIT_468, ADSIZE_UNIT_728
    }

    private static DisplayMetrics metrics() {
        return AppEnv.getInstance().getApplication().getResources().getDisplayMetrics();
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static int getWidthPixels() {
        return metrics().widthPixels;
    }

    public static int getHeightPixels() {
        return metrics().heightPixels;
    }

    /**
     * The widest banner that fits the screen's width in dp.
     */
    public static AdBannerSize getAdSize() {
        // Example: 1080 px at density 3 is 360 dp, giving 320; 1536 px at density 2 is 768 dp,
        // giving 728.
        float widthDp = getWidthPixels() / getDensity();
        if (widthDp >= 728) {
            return AdBannerSize.ADSIZE_UNIT_728;
        } else if (widthDp >= 468) {
            return AdBannerSize.ADSIZE_UNIT_468;
        }
        return AdBannerSize.ADSIZE_UNIT_320;
    }
}
