/*
 * Keeps entries in an access-ordered LinkedHashMap that drops the least recently used entry once
 * the size passes maxSize; get and put synchronize on the cache.
 */
package com.bugtags.library.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Least-recently-used cache holding at most maxSize entries.
 */
public class ObjectCache {
    private final LinkedHashMap<Object, Object> map;

    public ObjectCache(final int maxSize) {
        // The true flag orders the map by access, so a get also moves its entry to the newest end.
        map = new LinkedHashMap<Object, Object>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
                return size() > maxSize;
            }
        };
    }

    public synchronized Object get(Object key) {
        return map.get(key);
    }

    public synchronized void put(Object key, Object value) {
        map.put(key, value);
    }
}
