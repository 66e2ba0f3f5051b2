/*
 * Stores image bytes as files in AppEnv.imageCacheDir, each named by the hash of its key, and
 * reads them back as bitmaps. saveImage writes to a file with a _temp suffix and renames it to the
 * final name, so hasImage and getBitmap, which look only at the final name, do not see a file
 * still being written.
 */
package ads.config;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 文件緩存
 */
public class FileImageCache implements ImageCache {

    @Override
    public Bitmap getBitmap(String key) {
        Bitmap bitmap = null;
        if (hasImage(key)) {
            // try-with-resources closes the stream on every path, including a failed decode.
            try (FileInputStream is = new FileInputStream(AppEnv.imageCacheDir + HashUtil.hash(key))) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // RGB_565 drops alpha and uses two bytes per pixel, half of ARGB_8888; a missing
                // file or a decode error yields null.
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                bitmap = BitmapFactory.decodeStream(is, null, opts);
            } catch (Exception e) {
                Logger.log("get image error", e);
                bitmap = null;
            }
        }
        return bitmap;
    }

    @Override
    public void saveImage(String key, byte[] data) {
        String url = AppEnv.imageCacheDir + HashUtil.hash(key);
        Logger.log("put image url=" + url);
        FileOutputStream out = null;
        // write to a temp file first, then rename it to the final name
        try {
            out = new FileOutputStream(url + "_temp");
            out.write(data);
            out.flush();
        } catch (Exception e) {
            Logger.log("put image error", e);
            // A write that fails partway leaves no temp file, so no partial image is renamed in.
            new File(url + "_temp").delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
        File tempFile = new File(url + "_temp");
        if (tempFile.exists() && tempFile.isFile()) {
            File realFile = new File(url);
            tempFile.renameTo(realFile);
        }
    }

    @Override
    public boolean hasImage(String key) {
        return new File(AppEnv.imageCacheDir + HashUtil.hash(key)).exists();
    }
}
