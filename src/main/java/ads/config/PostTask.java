/*
 * Runs one POST on an executor thread, sending the same body on each attempt and passing the
 * response or the final IOException to the callback.
 */
package ads.config;

import java.io.IOException;

final class PostTask implements Runnable {
	final HttpRequest request;
	final String body;
	final HttpCallback callback;
	
	PostTask(HttpRequest request, String body, HttpCallback callback) {
		this.request = request;
		this.body = body;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Same counting as GetTask: maxRetries 3 gives three immediate attempts, and any value of
		// 1 or less gives one.
		int count = 1;
		while(true) {
			try {
				HttpResponse response = HttpClient.post(request, body);
				callback.onResponse(response);
				break;
			}catch(IOException e) {
				count++;
				if (count > request.maxRetries) {
					callback.onFailure(request, e);
				}else {
					continue;
				}
			}
			break;
		}
		
	}
}
