package com.bugtags.library.rest;

import com.android.volley.Cache;
import com.bugtags.library.network.ResponseConverter;
import com.bugtags.library.utils.JsonObject;

import java.nio.charset.Charset;

/**
 * Reads a cached reply back as JSON; null when nothing is cached.
 */
abstract class JsonConverter implements ResponseConverter {

    @Override
    public Object convert(Cache.Entry entry) {
        // Decoded as UTF-8 whatever charset the reply declared; unparsable text still yields an
        // empty JsonObject.
        return entry == null ? null : JsonObject.parse(new String(entry.data, Charset.forName("UTF-8")));
    }
}
