/*
 * Sends a Volley request with optional form fields and parses the reply text as a JsonObject for
 * the listener given at construction. Form fields reach the body through getParams and headers
 * through getHeaders. The cache entry and key follow the same rules as the multipart request:
 * request options in ACTIVE mode, server headers otherwise.
 */
package com.bugtags.library.network;

import com.bugtags.library.utils.JsonObject;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class CachedStringRequest extends Request implements HeaderSetter {
    /**
     * Volley's default getBody form-encodes what getParams returns, so the fields only go out for
     * methods that carry a body.
     */
    private HashMap formFields;
    private HashMap headers;
    private Response.Listener delivery;
    private RequestInfo request;

    public CachedStringRequest(RequestInfo request, Response.Listener deliver, Response.ErrorListener errorListener) {
        super(request.getMethod(), request.getUrl(), errorListener);
        this.headers = new HashMap();
        this.formFields = new HashMap();
        this.delivery = deliver;
        this.request = request;
    }

    protected void deliverResponse(JsonObject response) {
        this.delivery.onResponse(response);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // For example, with the default options (ACTIVE and 0 ms), the cached entry is stale
            // as soon as it is written.
            if (this.request == null || this.request.getOptions().getMode() != RequestMode.ACTIVE) {
                return Response.success(JsonObject.parse(json), HttpHeaderParser.parseCacheHeaders(response));
            }
            return Response.success(JsonObject.parse(json), RequestHelper.buildCacheEntry(this.request, response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(Object response) {
        deliverResponse((JsonObject) response);
    }

    @Override
    public String getCacheKey() {
        return (this.request == null || this.request.getCacheKey() == null) ? super.getCacheKey() : this.request.getCacheKey();
    }

    public void addFormField(String name, String value) {
        this.formFields.put(name, value);
    }

    public HashMap getFormFields() {
        return this.formFields;
    }

    @Override
    public Map getHeaders() {
        return this.headers;
    }

    @Override
    public void setHeader(String name, String value) {
        if (value == null) {
            this.headers.remove(name);
        } else {
            this.headers.put(name, value);
        }
    }

    @Override
    public Map getParams() {
        return getFormFields();
    }
}
