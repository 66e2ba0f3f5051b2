/*
 * Shows and caches images by URL. display tags the view, then either posts a cached bitmap to the
 * main thread or starts an async download whose callback decodes and caches it; preload and
 * prefetch only fill the cache. Every method keys the cache by the text after the last slash.
 */
package ads.config;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;

public class ImageLoader{
	ImageCache imageCache = new FileImageCache();
	Handler handler = new Handler(Looper.getMainLooper());
	private void download(String url, ImageView view) {
		
		String fileName = url.substring(url.lastIndexOf("/") == -1 ? 0 : url.lastIndexOf("/") + 1);
		view.setTag(url);
		
		HttpClient.getAsync(new HttpRequest(url), 
				new ImageLoadCallback(this, url, view, fileName));
	}
	
	public Bitmap getCachedBitmap(String url) {
		String fileName = url.substring(url.lastIndexOf("/") == -1 ? 0 : url.lastIndexOf("/") + 1);
		return imageCache.getBitmap(fileName);
	}
	
	public void preload(String url) {
		String fileName = url.substring(url.lastIndexOf("/") == -1 ? 0 : url.lastIndexOf("/") + 1);
		if (!imageCache.hasImage(fileName))
			HttpClient.getAsync(new HttpRequest(url), 
					new CacheWriteCallback(this, url, fileName));
	}
	
	public void display(String url, ImageView view) {
		if (!TextUtils.isEmpty(url)) {
			String fileName = url.substring(url.lastIndexOf("/") == -1 ? 0 : url.lastIndexOf("/") + 1);
			// The tag moves to this URL first, so an earlier download for the view is skipped even
			// when this one is a cache hit.
			view.setTag(url);
			Bitmap bitmap = imageCache.getBitmap(fileName);
			
			if (bitmap != null) {
				handler.post(new ImageSetTask(this, view, bitmap));
			}else {
				download(url, view);
			}
		}
	}
	
	public boolean isCached(String url) {
		String fileName = url.substring(url.lastIndexOf("/") == -1 ? 0 : url.lastIndexOf("/") + 1);
		return imageCache.hasImage(fileName);
	}
	
	public void prefetch(String url) {
		String fileName = url.substring(url.lastIndexOf("/") == -1 ? 0 : url.lastIndexOf("/") + 1);
		// preload repeats this check, so the download starts only when both checks find no entry.
		if (!imageCache.hasImage(fileName)) {
			preload(url);
		}
	}
	
	public void removeCache(String url) {
		String fileName = url.substring(url.lastIndexOf("/") == -1 ? 0 : url.lastIndexOf("/") + 1);
		// Deletes the file named by the hashed key directly, without going through imageCache.
		new File(AppEnv.imageCacheDir + HashUtil.hash(fileName)).delete();
	}
}
