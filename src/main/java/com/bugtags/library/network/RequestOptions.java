package com.bugtags.library.network;

public class RequestOptions {
    private int retryCount;
    private RequestMode mode;

    /**
     * Values are copied once, so later changes to the builder don't affect this instance.
     */
    public RequestOptions(RequestOptionsBuilder builder) {
        this.retryCount = builder.retryCount;
        this.mode = builder.mode;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public RequestMode getMode() {
        return this.mode;
    }
}
