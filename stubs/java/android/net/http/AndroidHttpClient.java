/*
 * Stand-in for the platform's android.net.http.AndroidHttpClient, which Android dropped after
 * API 22 and which android-all 35 lacks. Only the member the app calls (CachedHttp's pre-API-9
 * branch): newInstance hands on to Apache HttpClient 4.
 */
package android.net.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

public final class AndroidHttpClient {

    private AndroidHttpClient() {
    }

    /**
     * Returns a plain Apache client. Android's newInstance gives an AndroidHttpClient with its own
     * timeout and redirect settings.
     */
    public static HttpClient newInstance(String userAgent) {
        return HttpClientBuilder.create().setUserAgent(userAgent).build();
    }
}
