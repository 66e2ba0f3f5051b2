/*
 * Static device helpers: matching a model against the online special-device list, reading the
 * screen size class, converting dip to pixels from the display density, and reading the screen
 * size in pixels.
 */
package ads.config;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Arrays;

public class DeviceCheck {
    /**
     * A model the config lists in its "special_devices" online param (comma separated).
     */
    public static boolean isSpecialDevice(String model) {
        String list = AdConfig.getInstance().getAppValue("special_devices");
        // Each comma-separated entry must match exactly and case-sensitively, so a space after a
        // comma stops the next entry from matching.
        return !TextUtils.isEmpty(model) && Arrays.asList(list.split(",")).contains(model);
    }

    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        // LARGE and XLARGE both count, since the size constants rise with screen size.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int dipToPx(Context context, int dip) {
        // Adding 0.5 rounds to the nearest pixel: 3 dip at density 1.5 is 4.5, plus 0.5 gives 5.0,
        // cast to 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
