/*
 * Request settings: URL, timeouts in ms (15 s each by default), optional headers and a retry
 * count.
 */
package ads.config;

import java.util.Map;

public class HttpRequest {
    public String url;
    public int connectTimeout = 15000;
    public int readTimeout = 15000;
    public Map<String, String> headers;
    public int maxRetries = 3;

    public HttpRequest(String url) {
        this.url = url;
    }
}
