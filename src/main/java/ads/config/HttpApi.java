/*
 * Static shortcuts that wrap a bare URL in a default HttpRequest and queue it on HttpClient's
 * shared thread pool.
 */
package ads.config;

public class HttpApi {
	public static void postAsync(String url, String content, HttpCallback callback) {
		HttpClient.postAsync(new HttpRequest(url), content, callback);
	}
	
	public static void getAsync(String url, HttpCallback callback) {
		HttpClient.getAsync(new HttpRequest(url), callback);
	}
}
