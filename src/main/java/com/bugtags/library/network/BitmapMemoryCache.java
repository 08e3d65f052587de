/*
 * Serves as the in-memory bitmap cache for Volley's ImageLoader: bitmaps are stored and fetched by
 * the loader's key in an ObjectCache created with 20, and the CachedHttp passed in is only kept in
 * a field.
 */
package com.bugtags.library.network;

import android.graphics.Bitmap;

import com.bugtags.library.utils.ObjectCache;
import com.android.volley.toolbox.ImageLoader;

class BitmapMemoryCache implements ImageLoader.ImageCache {
    final CachedHttp cachedHttp;
    private final ObjectCache bitmapCache;

    BitmapMemoryCache(CachedHttp cachedHttp) {
        this.cachedHttp = cachedHttp;
        this.bitmapCache = new ObjectCache(20);
    }

    @Override
    public Bitmap getBitmap(String key) {
        return (Bitmap) this.bitmapCache.get(key);
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        this.bitmapCache.put(key, bitmap);
    }
}
