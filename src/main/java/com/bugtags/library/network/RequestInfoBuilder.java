/*
 * Builds a RequestInfo with GET, default options and an empty path unless these are changed.
 */
package com.bugtags.library.network;

import com.android.volley.Request;

public class RequestInfoBuilder {
    /**
     * This is read once when the builder is created, so a GlobalConfig built afterwards does not
     * change it.
     */
    String baseUrl = GlobalConfig.baseUrl;
    String cacheKey;
    int method = Request.Method.GET;
    RequestOptions options = new RequestOptionsBuilder().build();
    String path = "";

    public RequestInfo build() {
        if (this.cacheKey == null) {
            // Without an explicit key, the cache key is the full URL, so two builders with the
            // same base and path share one entry.
            this.cacheKey = this.baseUrl + this.path;
        }
        return new RequestInfo(this);
    }

    public RequestInfoBuilder setMethod(int method) {
        this.method = method;
        return this;
    }

    public RequestInfoBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public RequestInfoBuilder setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }
}
