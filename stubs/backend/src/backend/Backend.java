// Backend replacement: a small working stand-in for the app's own server, which is not in the repository.
// JDK HTTP server + gson; data in memory (Store), loaded from the seed files in stubs/backend/seed/.
// JSON API under /api/, the OAuth token at /token, web pages and uploaded files at the root.
// Start alone: see README ("Backend replacement"); in tests: Backend.start(port) ... stop().
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public class Backend {
    public static final int DEFAULT_PORT = 8765;
    static final Logger LOG = Logger.getLogger("backend");
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Answers a request: a JsonElement is sent as JSON, a Res as it is, a String as a JSON string. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Thrown by Req.user() when the token is missing or unknown: answered with HTTP 401. */
    public static class Unauthorized extends RuntimeException {
    }

    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    public final Store store;
    public final String root;

    private Backend(int port, File seedDir) throws IOException {
        store = new Store(seedDir);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        root = "http://127.0.0.1:" + server.getAddress().getPort();
        store.root = root;
        store.load();
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        AccountApi.register(this);
        ContentApi.register(this);
        TestApi.register(this);
        PrevExamApi.register(this);
        AskApi.register(this);
        PlanApi.register(this);
        server.start();
        LOG.info("backend replacement listening on " + root);
    }

    public static Backend start(int port) throws IOException {
        return new Backend(port, seedDir());
    }

    static File seedDir() {
        String dir = System.getProperty("backend.seed", "stubs/backend/seed");
        return new File(dir);
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    /** Registers a handler for a path without its leading "/" (e.g. "api/account/logout", "token"); any case, any method. */
    public void route(String path, Handler h) {
        routes.put(path.toLowerCase(), h);
    }

    private void serve(HttpExchange ex) throws IOException {
        Req r = null;
        Res res;
        try {
            r = new Req(ex, store, readAll(ex.getRequestBody()));
            Handler h = routes.get(r.path);
            String file = ex.getRequestURI().getPath().replaceFirst("^/uploads/", "");
            if (h != null) {
                synchronized (store) {
                    res = toRes(h.handle(r));
                }
            } else if (store.files.containsKey(file)) {
                res = Res.bytes("image/jpeg", store.files.get(file));
            } else if (r.path.startsWith("katex/") && !r.path.contains("..")) {
                // the pages' KaTeX is the copy the app ships in its assets
                java.nio.file.Path f = new File("src/main/assets", ex.getRequestURI().getPath()).toPath();
                res = java.nio.file.Files.isRegularFile(f)
                        ? Res.bytes(f.toString().endsWith(".css") ? "text/css" : f.toString().endsWith(".js")
                        ? "application/javascript" : "font/woff2", java.nio.file.Files.readAllBytes(f))
                        : Res.of(404, "text/plain", "no file " + r.path);
            } else {
                res = Res.of(404, "text/plain", "no route " + r.path);
            }
        } catch (Unauthorized u) {
            res = Res.json(401, "{\"Message\":\"Authorization has been denied for this request.\"}");
        } catch (Exception e) {
            LOG.warning("error on " + ex.getRequestURI() + ": " + e);
            res = Res.json(500, "{\"Message\":\"" + e.getClass().getSimpleName() + "\"}");
        }
        LOG.fine(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + res.status);
        for (Map.Entry<String, String> e : res.headers.entrySet()) {
            ex.getResponseHeaders().set(e.getKey(), e.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body);
        }
    }

    static Res toRes(Object o) {
        if (o instanceof Res) return (Res) o;
        if (o instanceof JsonElement) return Res.json(200, GSON.toJson((JsonElement) o));
        if (o instanceof String) return Res.json(200, GSON.toJson(o));
        return Res.json(200, GSON.toJson(o));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A reply with its status, content type, headers and body. */
    public static class Res {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Res of(int status, String type, String body) {
            return new Res(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        public static Res json(int status, String body) {
            return of(status, "application/json; charset=utf-8", body);
        }

        public static Res html(String body) {
            return of(200, "text/html; charset=utf-8", body);
        }

        public static Res bytes(String type, byte[] body) {
            return new Res(200, type, body);
        }

        public Res header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        Thread.currentThread().join();
    }
}
