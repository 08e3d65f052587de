/*
 * Collects the base URL and headers for a GlobalConfig; the base URL defaults to empty and the
 * headers to null, which applyHeaders treats as none.
 */
package com.bugtags.library.network;

import java.util.HashMap;

public class GlobalConfigBuilder {
    String baseUrl = "";
    HashMap headers;

    public GlobalConfig build() {
        return new GlobalConfig(this);
    }

    public GlobalConfigBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public GlobalConfigBuilder setHeaders(HashMap headers) {
        this.headers = headers;
        return this;
    }
}
