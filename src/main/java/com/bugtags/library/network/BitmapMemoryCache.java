package com.bugtags.library.network;

import android.graphics.Bitmap;

import com.bugtags.library.utils.ObjectCache;
import com.bugtags.library.vender.volley.toolbox.s;

/**
 * In-memory bitmap cache for the image loader, sized at 20 entries in front of the 40 MB disk
 * cache.
 */
class BitmapMemoryCache implements s {
    final CachedHttp cachedHttp;
    private final ObjectCache bitmapCache;

    BitmapMemoryCache(CachedHttp cachedHttp) {
        this.cachedHttp = cachedHttp;
        this.bitmapCache = new ObjectCache(20);
    }

    @Override
    public Bitmap a(String key) {
        return (Bitmap) this.bitmapCache.get(key);
    }

    @Override
    public void a(String key, Bitmap bitmap) {
        this.bitmapCache.put(key, bitmap);
    }
}
