/*
 * Chooses whether replies are cached by the request options (ACTIVE) or by the server's headers.
 */
package com.bugtags.library.network;

public enum RequestMode {
    ACTIVE,
    PASSIVE
}
