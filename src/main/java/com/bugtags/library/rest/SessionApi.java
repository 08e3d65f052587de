package com.bugtags.library.rest;

import com.android.volley.Request;
import com.android.volley.Response;
import com.bugtags.library.network.CachedHttp;
import com.bugtags.library.network.CachedStringRequest;
import com.bugtags.library.network.GlobalConfig;
import com.bugtags.library.network.RequestHelper;
import com.bugtags.library.network.RequestInfo;
import com.bugtags.library.network.RequestInfoBuilder;
import com.bugtags.library.utils.JsonObject;

/**
 * The login ({"data":{"user":...,"access_token":...}}); a successful reply stays in the request
 * cache as the session of the next start.
 */
public class SessionApi extends JsonConverter {
    /**
     * Request key of the login; getSession and RestSession.reset look up the cache entry by this
     * same key.
     */
    static final String KEY = "session";

    /**
     * The cached login reply, or null when there is none.
     */
    public static JsonObject getSession() {
        return (JsonObject) RequestHelper.fetchObject(SessionApi.class, KEY, "");
    }

    /**
     * Logs in; the listener gets the reply, and a wrong email or password reaches the error
     * listener.
     */
    public static void login(String email, String password, Response.Listener listener, Response.ErrorListener errorListener) {
        // The empty params must match getSession and RestSession.reset, or the cached reply would
        // be stored under a different entry.
        RequestInfo info = RequestHelper.createRequest(SessionApi.class, KEY, "");
        CachedStringRequest request = new CachedStringRequest(info, listener, errorListener);
        // Sent as form fields of the POST, in the body rather than the URL.
        request.addFormField("email", email);
        request.addFormField("password", password);
        CachedHttp.addRequest(request);
    }

    @Override
    public RequestInfo buildRequest(String requestKey, String requestParams) {
        // The cache key takes in the base URL along with key and params, so the entry belongs to
        // one server.
        return new RequestInfoBuilder()
                .setPath("/users/login")
                .setMethod(Request.Method.POST)
                .setCacheKey(RequestHelper.joinKey(GlobalConfig.baseUrl, requestKey, requestParams))
                .build();
    }
}
