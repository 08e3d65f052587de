/*
 * Holds the read-only cache settings for one request: how many milliseconds a reply stays fresh,
 * and whether that value or the server's headers decide.
 */
package com.bugtags.library.network;

public class RequestOptions {
    private int cacheMillis;
    private RequestMode mode;

    public RequestOptions(RequestOptionsBuilder builder) {
        this.cacheMillis = builder.cacheMillis;
        this.mode = builder.mode;
    }

    public int getCacheMillis() {
        return this.cacheMillis;
    }

    public RequestMode getMode() {
        return this.mode;
    }
}
