/*
 * Marks requests that CachedHttp.addRequest may stamp with the configured headers.
 */
package com.bugtags.library.network;

public interface HeaderSetter {
    void setHeader(String name, String value);
}
