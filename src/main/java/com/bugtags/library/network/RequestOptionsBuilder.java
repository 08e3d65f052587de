/*
 * Gives the default options: ACTIVE mode with zero cache milliseconds, so replies expire at once.
 */
package com.bugtags.library.network;

public class RequestOptionsBuilder {
    int cacheMillis = 0;
    RequestMode mode = RequestMode.ACTIVE;

    public RequestOptions build() {
        return new RequestOptions(this);
    }
}
