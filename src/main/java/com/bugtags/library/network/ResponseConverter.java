package com.bugtags.library.network;

import com.bugtags.library.vender.volley.c;

/**
 * Implementations must have a public no-arg constructor, because RequestHelper creates them
 * reflectively.
 */
public interface ResponseConverter {
    Object convert(c entry);

    RequestInfo buildRequest(String requestKey, String requestParams);
}
