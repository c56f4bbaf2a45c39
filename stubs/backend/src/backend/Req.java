// Backend replacement (stubs/): one HTTP request, with case-insensitive query keys and the caller's token.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Req {
    public final String method;
    /** The path without leading or trailing "/", lower case. */
    public final String path;
    public final byte[] body;
    private final Map<String, String> query = new HashMap<>();
    private final HttpExchange ex;
    private final Store store;

    Req(HttpExchange ex, Store store, byte[] body) {
        this.ex = ex;
        this.store = store;
        this.body = body;
        method = ex.getRequestMethod();
        String p = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
        path = decode(p).toLowerCase();
        parse(ex.getRequestURI().getRawQuery(), query);
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) into.put(decode(pair).toLowerCase(), "");
            else into.put(decode(pair.substring(0, eq)).toLowerCase(), decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** A query value, its key in any case; null when absent. */
    public String q(String key) {
        return query.get(key.toLowerCase());
    }

    /** A query value as an int; 0 when absent or not a number. */
    public int qInt(String key) {
        try {
            return Integer.parseInt(q(key).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A field of an x-www-form-urlencoded body. */
    public String form(String key) {
        Map<String, String> form = new HashMap<>();
        parse(text(), form);
        return form.get(key.toLowerCase());
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public JsonElement jsonBody() {
        return JsonParser.parseString(text());
    }

    public JsonObject json() {
        return jsonBody().getAsJsonObject();
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** The token of the Authorization header, any case of "bearer" stripped; "" when none. */
    public String token() {
        String a = header("Authorization");
        if (a == null) return "";
        a = a.trim();
        if (a.toLowerCase().startsWith("bearer")) a = a.substring(6).trim();
        return a;
    }

    /** The signed-in user, or null. */
    public JsonObject userOrNull() {
        return store.userByToken(token());
    }

    /** The signed-in user; an unknown token is answered with 401. */
    public JsonObject user() {
        JsonObject u = userOrNull();
        if (u == null) throw new Backend.Unauthorized();
        return u;
    }

    public int userId() {
        return user().get("userID").getAsInt();
    }

    /** The bytes and file name of a multipart part with this name, or null. */
    public Object[] part(String name) {
        String type = header("Content-Type");
        if (type == null || !type.contains("boundary=")) return null;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String chunk : all.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = chunk.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = chunk.substring(0, headEnd);
            if (!head.contains("name=\"" + name + "\"")) continue;
            String file = "upload";
            int fn = head.indexOf("filename=\"");
            if (fn >= 0) file = head.substring(fn + 10, head.indexOf('"', fn + 10));
            String data = chunk.substring(headEnd + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            return new Object[]{data.getBytes(StandardCharsets.ISO_8859_1), file};
        }
        return null;
    }
}
