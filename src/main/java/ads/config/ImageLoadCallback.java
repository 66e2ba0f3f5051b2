/*
 * Handles the download started by ImageLoader.display: it decodes the image for the view when the
 * view still wants it, hands the bitmap to the main thread, and always caches the bytes.
 */
package ads.config;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;

class ImageLoadCallback implements HttpCallback {
	final ImageLoader loader;
	final String url;
	final ImageView view;
	final String fileName;
	
	ImageLoadCallback(ImageLoader loader, String url, ImageView view, String fileName) {
		this.loader = loader;
		this.url = url;
		this.view = view;
		this.fileName = fileName;
	}
	
	@Override
	public void onFailure(HttpRequest request, IOException exception) {
		Logger.logError("donwload faile" + url, exception);
	}
	
	@Override
	public void onResponse(HttpResponse response) {
		byte[] imageBytes = response.body;
		if (imageBytes != null) {
			// The view's tag holds the last URL asked for it, so a reused view that has moved on
			// to another URL is not overwritten; the bytes are still cached below.
			if (view.getTag().equals(url)) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes , 0,imageBytes .length);
				loader.handler.post(new ImageSetTask(loader, view, bitmap));
			}
			loader.imageCache.saveImage(fileName, imageBytes);
		}
	}
}
