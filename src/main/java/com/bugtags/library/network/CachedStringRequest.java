package com.bugtags.library.network;

import com.bugtags.library.utils.JsonObject;
import com.bugtags.library.vender.volley.n;
import com.bugtags.library.vender.volley.p;
import com.bugtags.library.vender.volley.q;
import com.bugtags.library.vender.volley.toolbox.j;
import com.bugtags.library.vender.volley.v;
import com.bugtags.library.vender.volley.w;
import com.bugtags.library.vender.volley.x;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * GET/POST request whose body is parsed as JSON, using the RequestInfo cache key for storage.
 */
public class CachedStringRequest extends q implements HeaderSetter {
    private HashMap extraHeaders;
    private HashMap headers;
    private x delivery;
    private RequestInfo request;

    public CachedStringRequest(RequestInfo request, x deliver, w errorListener) {
        super(request.getMethod(), request.getUrl(), errorListener);
        this.headers = new HashMap();
        this.extraHeaders = new HashMap();
        this.delivery = deliver;
        this.request = request;
    }

    protected void deliverResponse(JsonObject response) {
        this.delivery.a(response);
    }

    @Override
    protected v a(n response) {
        try {
            // Uses the charset from the response headers, falling back to UTF-8 when none is
            // given.
            String json = new String(response.b, j.a(response.c, "utf-8"));
            // Options can't be null via the builder. A null options would throw here.
            if (this.request == null || this.request.getOptions().getMode() != RequestMode.ACTIVE) {
                // Non-ACTIVE requests use the standard header-based cache entry instead of the
                // custom rules.
                return v.a(JsonObject.parse(json), j.a(response));
            }
            return v.a(JsonObject.parse(json), RequestHelper.buildCacheEntry(this.request, response));
        } catch (UnsupportedEncodingException e) {
            return v.a(new p(e));
        }
    }

    @Override
    protected void a(Object response) {
        deliverResponse((JsonObject) response);
    }

    @Override
    public String a() {
        // Falls back to the URL-based key when no cache key is set.
        return (this.request == null || this.request.getCacheKey() == null) ? super.a() : this.request.getCacheKey();
    }

    public void addExtraHeader(String name, String value) {
        this.extraHeaders.put(name, value);
    }

    public HashMap getExtraHeaders() {
        return this.extraHeaders;
    }

    @Override
    public Map b() {
        return this.headers;
    }

    @Override
    public void setHeader(String name, String value) {
        // A null value removes the header instead of storing null.
        if (value == null) {
            this.headers.remove(name);
        } else {
            this.headers.put(name, value);
        }
    }

    @Override
    public Map d() {
        return getExtraHeaders();
    }
}
