/*
 * Result of an asynchronous request: either a response, or the failed request with its exception.
 */
package ads.config;

import java.io.IOException;

public interface HttpCallback {
    void onResponse(HttpResponse response);

    void onFailure(HttpRequest request, IOException exception);
}
