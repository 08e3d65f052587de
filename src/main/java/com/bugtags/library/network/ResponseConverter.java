/*
 * Maps a key and parameters to a RequestInfo, and turns its cached entry into an object.
 */
package com.bugtags.library.network;

import com.android.volley.Cache;

public interface ResponseConverter {
    Object convert(Cache.Entry entry);

    RequestInfo buildRequest(String requestKey, String requestParams);
}
