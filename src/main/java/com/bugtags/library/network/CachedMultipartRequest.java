/*
 * Sends a multipart form upload through Volley and parses the reply text as a JsonObject. Callers
 * add file and text parts to a builder, and the body is built once the queue accepts the request.
 * Its headers, content type and bytes all come from that built body. The reply's cache entry
 * follows the server's headers, or the request options in ACTIVE mode, and the parsed object goes
 * to the listener given at construction.
 */
package com.bugtags.library.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.bugtags.library.utils.JsonObject;
import com.squareup.mimecraft.Multipart;
import com.squareup.mimecraft.Part;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class CachedMultipartRequest extends Request implements HeaderSetter {
    private Multipart body;
    /**
     * Parts accumulate here; the FORM type makes the built body multipart/form-data.
     */
    private Multipart.Builder builder = new Multipart.Builder().type(Multipart.Type.FORM);
    /**
     * This raw map is shared by setHeader and getHeaders; getHeaders adds the body's headers into
     * it on each call.
     */
    private HashMap headers = new HashMap();
    private RequestInfo request;
    private Response.Listener delivery;

    public CachedMultipartRequest(RequestInfo request, Response.Listener deliver, Response.ErrorListener errorListener) {
        super(request.getMethod(), request.getUrl(), errorListener);
        this.request = request;
        this.delivery = deliver;
    }

    private void buildBody() {
        this.body = this.builder.build();
    }

    /**
     * The body is frozen here, when the queue attaches the request, so parts added later are
     * ignored. getHeaders, getBody and getBodyContentType need body to be set, so calling them
     * earlier fails.
     */
    @Override
    public Request setRequestQueue(RequestQueue queue) {
        buildBody();
        return super.setRequestQueue(queue);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            if (this.request == null || this.request.getOptions().getMode() != RequestMode.ACTIVE) {
                return Response.success(JsonObject.parse(json), HttpHeaderParser.parseCacheHeaders(response));
            }
            return Response.success(JsonObject.parse(json), RequestHelper.buildCacheEntry(this.request, response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Hands the parsed object to the listener from the constructor; the Object overload below
     * casts into this method.
     */
    protected void deliverResponse(JsonObject response) {
        this.delivery.onResponse(response);
    }

    @Override
    protected void deliverResponse(Object response) {
        deliverResponse((JsonObject) response);
    }

    @Override
    public String getCacheKey() {
        return (this.request == null || this.request.getCacheKey() == null) ? super.getCacheKey() : this.request.getCacheKey();
    }

    public void addFilePart(String name, File file) {
        addFilePartWithType(name, file, null);
    }

    /**
     * The file extension beats the given type. For example, a.png with type text/plain is sent as
     * image/png, and data.bin with a null or empty type is sent as application/octet-stream. The
     * suffix check is case-sensitive, so A.PNG keeps the given type.
     */
    public void addFilePartWithType(String name, File file, String type) {
        String actualType = "application/octet-stream";
        if (!(type == null || type.equals(""))) {
            actualType = type;
        }
        if (file.getName().endsWith(".png")) {
            actualType = "image/png";
        }
        if (file.getName().endsWith(".jpg") || file.getName().endsWith(".jpeg")) {
            actualType = "image/jpeg";
        }
        // The form field name and the file's own name go into the disposition, and the file itself
        // is the part body.
        this.builder.addPart(new Part.Builder().contentDisposition(String.format("form-data; name=\"%s\"; filename=\"%s\"", name, file.getName())).contentType(actualType).body(file).build());
    }

    public void addTextPart(String name, String text) {
        this.builder.addPart(new Part.Builder().contentDisposition("form-data; name=\"" + name + "\";").contentType("text/plain").body(text).build());
    }

    @Override
    public Map getHeaders() {
        // Merges the body's part headers, but drops Content-Type because getBodyContentType reports
        // it, so it isn't sent twice.
        this.headers.putAll(this.body.getHeaders());
        this.headers.remove("Content-Type");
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
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            this.body.writeBodyTo(os);
            return os.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // An unwritable body fails the request, so no upload goes out without its parts.
            throw new AuthFailureError("multipart body not written", e);
        }
    }

    @Override
    public String getBodyContentType() {
        return this.body.getHeaders().get("Content-Type");
    }
}
