/*
 * Runs one GET on an executor thread and passes the response, or the last IOException once retries
 * are used up, to the callback.
 */
package ads.config;

import java.io.IOException;

final class GetTask implements Runnable{
	final HttpRequest request;
	final HttpCallback callback;
	
	GetTask(HttpRequest request, HttpCallback callback) {
		this.request = request;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Retries follow at once with no delay: with maxRetries 3, failures raise count to 2, 3
		// and then 4, and only 4 exceeds the limit, so three attempts are made; a limit of 1 or
		// less allows one attempt.
		int count = 1;
		while(true) {
			try {
				HttpResponse response = HttpClient.get(request);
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
