/*
 * Deletes the template folder tree, and checks whether external storage is mounted.
 */
package ads.config;

import android.os.Environment;

import java.io.File;

public class TemplateCleaner {
    /**
     * Deletes the page template folder, so the next init fetches the template again.
     */
    public static void clean() {
        delete(new File(AppEnv.templateDir));
    }

    private static void delete(File file) {
        // Deletes children first, because File.delete fails on a non-empty folder; listFiles gives
        // null for a plain or missing file.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
