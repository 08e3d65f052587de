package com.bugtags.library.rest;

import com.android.volley.Cache;
import com.bugtags.library.network.GlobalConfig;
import com.bugtags.library.network.RequestHelper;
import com.bugtags.library.network.RequestInfo;
import com.bugtags.library.network.RequestInfoBuilder;
import com.bugtags.library.network.ResponseConverter;
import com.bugtags.library.utils.JsonObject;

import java.nio.charset.Charset;

/**
 * The login ({"data":{"user":...,"access_token":...}}); a successful reply stays in the request
 * cache as the session of the next start.
 */
public class SessionApi implements ResponseConverter {
    static final String KEY = "session";

    /**
     * The cached login reply, or null when there is none.
     */
    public static JsonObject getSession() {
        return (JsonObject) RequestHelper.fetchObject(SessionApi.class, KEY, "");
    }

    @Override
    public Object convert(Cache.Entry entry) {
        return entry == null ? null : JsonObject.parse(new String(entry.data, Charset.forName("UTF-8")));
    }

    @Override
    public RequestInfo buildRequest(String requestKey, String requestParams) {
        return new RequestInfoBuilder()
                .setPath("/users/login")
                .setMethod(1)
                .setCacheKey(RequestHelper.joinKey(GlobalConfig.baseUrl, requestKey, requestParams))
                .build();
    }
}
