/*
 * Bitmap cache keyed by string, with store and existence check.
 */
package ads.config;

import android.graphics.Bitmap;

public interface ImageCache {
    Bitmap getBitmap(String key);
    void saveImage(String key, byte[] data);
    boolean hasImage(String key);
}
