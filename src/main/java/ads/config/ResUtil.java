/*
 * Resolves resource ids by name through the application's Resources, returning 0 when no resource
 * of that name and type exists.
 */
package ads.config;

import android.content.Context;

/**
 * Looks resources up by name at run time, so the SDK's code works under any host's R.
 */
public class ResUtil {
    private static int get(String name, String type) {
        // Needs AppEnv's application already set; its package name selects the host's generated
        // resources.
        Context context = AppEnv.getInstance().getApplication();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(String name) {
        return get(name, "layout");
    }

    public static int getId(String name) {
        return get(name, "id");
    }

    public static int getStringId(String name) {
        return get(name, "string");
    }

    public static int getDrawableId(String name) {
        return get(name, "drawable");
    }

    public static int getStyleId(String name) {
        return get(name, "style");
    }
}
