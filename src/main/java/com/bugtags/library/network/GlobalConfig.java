/*
 * Holds the headers added to queued requests, and publishes the base URL used by new request
 * builders.
 */
package com.bugtags.library.network;

import java.util.HashMap;

public class GlobalConfig {
    public static String baseUrl;
    private HashMap headers;

    public GlobalConfig(GlobalConfigBuilder builder) {
        // The base URL is static, so constructing any config overwrites it for every later
        // RequestInfoBuilder.
        baseUrl = builder.baseUrl;
        this.headers = builder.headers;
    }

    public HashMap getHeaders() {
        return this.headers;
    }
}
