/*
 * Stores the bytes of a finished background download in the loader's image cache under the given
 * file name, and writes nothing when the body is null; a final request failure is only logged with
 * the URL.
 */
package ads.config;

import java.io.IOException;

class CacheWriteCallback implements HttpCallback {
	final ImageLoader loader;
	final String url;
	final String fileName;
	
	CacheWriteCallback(ImageLoader loader, String url, String fileName) {
		this.loader = loader;
		this.url = url;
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
			loader.imageCache.saveImage(fileName, imageBytes);
		}
	}
}
