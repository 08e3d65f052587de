/*
 * Holds the description of one request (URL, HTTP method, cache key and options), all copied from
 * a RequestInfoBuilder.
 */
package com.bugtags.library.network;

public class RequestInfo {
    private String cacheKey;
    private int method;
    private RequestOptions options;
    private String url;

    public RequestInfo(RequestInfoBuilder builder) {
        // The URL is plain concatenation without a separator: base "host/api" and path "/list"
        // give "host/api/list", while a path without its leading slash would fuse the two.
        this.url = builder.baseUrl + builder.path;
        this.cacheKey = builder.cacheKey;
        this.options = builder.options;
        this.method = builder.method;
    }

    public String getUrl() {
        return this.url;
    }

    public RequestOptions getOptions() {
        return this.options;
    }

    public String getCacheKey() {
        return this.cacheKey;
    }

    public int getMethod() {
        return this.method;
    }
}
