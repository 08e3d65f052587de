/*
 * Stand-in for the report server the library talks to (Environment.PRODUCTION,
 * https://service.example/api). A small HTTPS server on this machine: the hosts file
 * stubs/hosts maps the Environment host names to 127.0.0.1, and the key store made at build
 * time (pom.xml, stub.keystore) is both its key and the test JVM's trust store. It answers only
 * what the library's own code sends, each answer computed from the request and what it holds,
 * and keeps what it received where a test or RunApp can read it.
 */
package reportserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.conscrypt.Conscrypt;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ReportServer {
    /** Code for an issue id it already holds; IssueSubmitListener removes such an issue. */
    static final int RET_ISSUE_EXISTS = 100301;
    static final int RET_BAD_REQUEST = 100400;
    static final int RET_LOGIN_FAILED = 100401;
    /** The one account it holds. */
    public static final String EMAIL = "ada@service.example";
    public static final String PASSWORD = "ada-secret";
    private static final int AVATAR_COLOR = 0xFF3F51B5;

    private static ReportServer instance;

    private HttpsServer server;
    /** Uploaded files by the key their upload returned. */
    public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    /** Issues received, by id: the issue JSON. */
    public final Map<String, JSONObject> issues = new LinkedHashMap<String, JSONObject>();
    /** The request headers each issue came with, by issue id. */
    public final Map<String, Map<String, String>> issueHeaders = new HashMap<String, Map<String, String>>();
    /** The members of the app, by id, that init data reports. */
    public final JSONObject members = new JSONObject();
    /** Access tokens it issued. */
    public final List<String> tokens = new ArrayList<String>();
    /** Method and path of every request, in order. */
    public final List<String> requests = new ArrayList<String>();

    private ReportServer() throws JSONException {
        members.put("1", new JSONObject().put("name", "Ada Tester").put("email", EMAIL));
    }

    /** The one server of this JVM, started on first use. */
    public static synchronized ReportServer get() throws Exception {
        if (instance == null) {
            instance = new ReportServer();
        }
        if (instance.server == null) {
            instance.start();
        }
        return instance;
    }

    private void start() throws Exception {
        char[] password = System.getProperty("stub.storepass").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(keyStore, password);
        // Conscrypt, the TLS provider the app's connections use under Robolectric; the JDK's own
        // server engine resets the connections here.
        SSLContext ssl = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/", this::handle);
        server.createContext("/avatars/", this::avatar);
        server.start();
    }

    /** Stops answering, as a server that is down; get() starts it again. */
    public void stop() {
        server.stop(0);
        server = null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            JSONObject answer;
            synchronized (this) {
                requests.add(exchange.getRequestMethod() + " " + path);
                if (path.equals("/api/files/upload")) {
                    answer = upload(exchange, body);
                } else if (path.equals("/api/issues/")) {
                    answer = submit(exchange, form(body));
                } else if (path.equals("/api/users/login")) {
                    answer = login(exchange, form(body));
                } else if (path.equals("/api/apps/init")) {
                    answer = ok(new JSONObject().put("members", members));
                } else {
                    answer = null;
                }
            }
            if (answer == null) {
                send(exchange, 404, new JSONObject().put("msg", "no such path: " + path));
            } else if (answer.getInt("ret") == RET_LOGIN_FAILED) {
                send(exchange, 401, answer);
            } else {
                send(exchange, 200, answer);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("ret", 0).put("data", data);
    }

    private static JSONObject error(int ret, String msg) throws JSONException {
        return new JSONObject().put("ret", ret).put("msg", msg);
    }

    /** Multipart: a "file" part is stored under a key made from its bytes. */
    private JSONObject upload(HttpExchange exchange, byte[] body) throws JSONException, IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return error(RET_BAD_REQUEST, "not multipart");
        }
        byte[] file = multipartPart(body, "--" + type.substring(at + 9).replace("\"", ""), "file");
        if (file == null || file.length == 0) {
            return error(RET_BAD_REQUEST, "no file part");
        }
        String key;
        try {
            StringBuilder hex = new StringBuilder("snapshot/");
            for (byte b : MessageDigest.getInstance("SHA-1").digest(file)) {
                hex.append(String.format("%02x", b));
            }
            key = hex.toString();
        } catch (Exception e) {
            throw new IOException(e);
        }
        files.put(key, file);
        return ok(new JSONObject().put("key", key));
    }

    /** The content of the part whose Content-Disposition names it, or null. */
    static byte[] multipartPart(byte[] body, String boundary, String name) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0 || !part.substring(0, headersEnd).contains("name=\"" + name + "\"")) {
                continue;
            }
            String content = part.substring(headersEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    /** Form field "issue": stored by its id; an id it holds already is refused. */
    private JSONObject submit(HttpExchange exchange, Map<String, String> form) throws JSONException {
        if (!form.containsKey("issue")) {
            return error(RET_BAD_REQUEST, "no issue");
        }
        JSONObject issue = new JSONObject(form.get("issue"));
        String id = issue.optString("id");
        if (id.isEmpty()) {
            return error(RET_BAD_REQUEST, "issue without id");
        }
        if (issues.containsKey(id)) {
            return error(RET_ISSUE_EXISTS, "issue exists: " + id);
        }
        issues.put(id, issue);
        Map<String, String> headers = new HashMap<String, String>();
        for (String header : new String[] {"app-key", "access-token", "uuid", "lang", "sdk-version", "os-type"}) {
            headers.put(header, exchange.getRequestHeaders().getFirst(header));
        }
        issueHeaders.put(id, headers);
        return ok(new JSONObject().put("id", id));
    }

    /** The account's user, with its avatar and "my" page on this server, and a new token. */
    private JSONObject login(HttpExchange exchange, Map<String, String> form) throws JSONException {
        if (!EMAIL.equals(form.get("email")) || !PASSWORD.equals(form.get("password"))) {
            return error(RET_LOGIN_FAILED, "wrong email or password");
        }
        String base = "https://" + exchange.getRequestHeaders().getFirst("Host");
        JSONObject user = new JSONObject(members.getJSONObject("1").toString())
                .put("id", "1").put("avatar", base + "/avatars/1.png").put("my", base + "/my/1");
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return ok(new JSONObject().put("user", user).put("access_token", token));
    }

    /** An avatar of the size its url's suffix asks for ("...@1e_48w_48h_..."), in one colour. */
    private void avatar(HttpExchange exchange) throws IOException {
        synchronized (this) {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
        }
        Matcher size = Pattern.compile("_(\\d+)w_(\\d+)h_").matcher(exchange.getRequestURI().getPath());
        boolean sized = size.find();
        int width = sized ? Integer.parseInt(size.group(1)) : 96;
        int height = sized ? Integer.parseInt(size.group(2)) : 96;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, AVATAR_COLOR);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    static Map<String, String> form(byte[] body) {
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, JSONObject answer) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
