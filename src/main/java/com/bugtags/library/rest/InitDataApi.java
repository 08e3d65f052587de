package com.bugtags.library.rest;

import com.android.volley.Response;
import com.bugtags.library.biz.SdkConfig;
import com.bugtags.library.network.CachedHttp;
import com.bugtags.library.network.CachedStringRequest;
import com.bugtags.library.network.GlobalConfig;
import com.bugtags.library.network.RequestHelper;
import com.bugtags.library.network.RequestInfo;
import com.bugtags.library.network.RequestInfoBuilder;
import com.bugtags.library.utils.JsonObject;

/**
 * The app's init data ({"data":{"members":...}}); each reply stays in the request cache, where
 * getCache reads it back on the next start.
 */
public class InitDataApi extends JsonConverter {
    private static final String KEY = "init_data";

    public static void load(Response.Listener listener, Response.ErrorListener errorListener) {
        // The app key is part of the request key, so each app's reply is cached apart.
        RequestInfo info = RequestHelper.createRequest(InitDataApi.class, KEY, SdkConfig.getAppKey());
        CachedHttp.addRequest(new CachedStringRequest(info, listener, errorListener));
    }

    /**
     * The last reply, or null when none is cached.
     */
    public static JsonObject getCache() {
        // The cast throws ClassCastException when the cache holds something other than a
        // JsonObject here.
        return (JsonObject) RequestHelper.fetchObject(InitDataApi.class, KEY, SdkConfig.getAppKey());
    }

    @Override
    public RequestInfo buildRequest(String requestKey, String requestParams) {
        return new RequestInfoBuilder()
                .setPath("/apps/init")
                .setCacheKey(RequestHelper.joinKey(GlobalConfig.baseUrl, requestKey, requestParams))
                .build();
    }
}
