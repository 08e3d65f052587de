/*
 * Holds the single CachedHttp, which is created when this class is first initialized.
 */
package com.bugtags.library.network;

class InstanceHolder {
    static final CachedHttp instance = new CachedHttp();
}
