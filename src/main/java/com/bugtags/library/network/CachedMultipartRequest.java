package com.bugtags.library.network;

import com.bugtags.library.network.mimecraft.a;
import com.bugtags.library.network.mimecraft.c;
import com.bugtags.library.network.mimecraft.d;
import com.bugtags.library.network.mimecraft.g;
import com.bugtags.library.utils.JsonObject;
import com.bugtags.library.vender.volley.n;
import com.bugtags.library.vender.volley.p;
import com.bugtags.library.vender.volley.q;
import com.bugtags.library.vender.volley.t;
import com.bugtags.library.vender.volley.toolbox.j;
import com.bugtags.library.vender.volley.v;
import com.bugtags.library.vender.volley.w;
import com.bugtags.library.vender.volley.x;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Multipart form request. Parts must be added before it is enqueued, because the body is built
 * once at that point.
 */
public class CachedMultipartRequest extends q implements HeaderSetter {
    private a body;
    /**
     * The builder is fixed to form-data multipart.
     */
    private c builder = new c().a(d.FORM);
    private HashMap headers = new HashMap();
    private RequestInfo request;
    private x delivery;

    public CachedMultipartRequest(RequestInfo request, x deliver, w errorListener) {
        super(request.getMethod(), request.getUrl(), errorListener);
        this.request = request;
        this.delivery = deliver;
    }

    private void buildBody() {
        this.body = this.builder.a();
    }

    /**
     * The body is frozen here, when the queue attaches the request, so parts added later are
     * ignored. b(), c() and e() need body to be set, so calling them earlier fails.
     */
    @Override
    public q a(t policy) {
        buildBody();
        return super.a(policy);
    }

    @Override
    protected v a(n response) {
        try {
            String json = new String(response.b, j.a(response.c, "utf-8"));
            if (this.request == null || this.request.getOptions().getMode() != RequestMode.ACTIVE) {
                return v.a(JsonObject.parse(json), j.a(response));
            }
            return v.a(JsonObject.parse(json), RequestHelper.buildCacheEntry(this.request, response));
        } catch (UnsupportedEncodingException e) {
            return v.a(new p(e));
        }
    }

    protected void deliverResponse(JsonObject response) {
        this.delivery.a(response);
    }

    @Override
    protected void a(Object response) {
        deliverResponse((JsonObject) response);
    }

    @Override
    public String a() {
        return (this.request == null || this.request.getCacheKey() == null) ? super.a() : this.request.getCacheKey();
    }

    public void addFilePart(String name, File file) {
        addFilePartWithType(name, file, null);
    }

    /**
     * The file extension overrides any explicit type. For example, "a.png" with type "text/plain"
     * is still sent as image/png.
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
        this.builder.a(new g().b(String.format("form-data; name=\"%s\"; filename=\"%s\"", name, file.getName())).a(actualType).a(file).a());
    }

    public void addTextPart(String name, String text) {
        this.builder.a(new g().b("form-data; name=\"" + name + "\";").a("text/plain").c(text).a());
    }

    @Override
    public Map b() {
        // Merges the body's part headers, but drops Content-Type because e() reports it, so it
        // isn't sent twice.
        this.headers.putAll(this.body.a());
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
    public byte[] c() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            this.body.a(os);
            return os.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // If serializing the body fails, the base class's body is used instead.
            return super.c();
        }
    }

    @Override
    public String e() {
        return (String) this.body.a().get("Content-Type");
    }
}
