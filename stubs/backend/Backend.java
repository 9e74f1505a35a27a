// Backend stand-in: the app's REST API on 127.0.0.1 (JDK HttpServer), state in memory, seeded from seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {

    /** Answers one call; what it returns becomes {@code data} of the envelope ({@link Text} is sent as it is). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A failed call: app-level codes go out in the envelope, 401/409 as HTTP status as well. */
    public static class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A plain-text answer, for the endpoints that send no envelope. */
    public static class Text {
        final String text;

        public Text(String text) {
            this.text = text;
        }
    }

    /** A file's bytes, sent as they are with their content type (served media, images, uploads). */
    public static class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    public static final Gson GSON = new Gson();
    /** How seed.json names the stand-in; answers name it by the Host the caller reached it at. */
    static final String SEED_HOST = "http://127.0.0.1/";
    private static final Map<Integer, Backend> RUNNING = new ConcurrentHashMap<>();

    /** Everything the server knows, seeded from seed.json; handlers read and change it. */
    public final JsonObject state;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private HttpServer server;

    public Backend(JsonObject seed) {
        this.state = seed;
        // each area's endpoints, in the files beside this one
        StartApi.register(this);
        AccountApi.register(this);
        CoursesApi.register(this);
        MediaApi.register(this);
        DiscoveryApi.register(this);
        NotesApi.register(this);
        GrowthApi.register(this);
        DubbingApi.register(this);
        SupportApi.register(this);
    }

    /** Starts a server on 127.0.0.1:port (one per port and JVM), seeded from the file named by -Dbackend.seed. */
    public static synchronized Backend start(int port) throws IOException {
        Backend running = RUNNING.get(port);
        if (running != null) {
            return running;
        }
        File seed = new File(System.getProperty("backend.seed", "stubs/backend/seed.json"));
        String json = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
        Backend backend = new Backend(JsonParser.parseString(json).getAsJsonObject());
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        RUNNING.put(port, backend);
        return backend;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        start(port);
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/");
    }

    /**
     * Registers a handler for a verb and a path relative to the API base, e.g. {@code route("GET", "init", h)};
     * a path ending in {@code /*} takes every path under it ({@link Call#path} holds the whole path).
     */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** A new session token for the user with this id. */
    public String login(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public void logout(String token) {
        tokens.remove(token);
    }

    /** The list named {@code name} in the state, made empty when the seed has none (once, though the test and the server ask at once). */
    public synchronized JsonArray list(String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        // API bases on this machine: /api/ (REST, web API) and /mall/api/ (mall)
        for (String prefix : new String[]{"/mall/api/", "/api/", "/act/", "/"}) {
            if (path.startsWith(prefix)) {
                path = (prefix.equals("/mall/api/") ? "mall:" : "") + path.substring(prefix.length());
                break;
            }
        }
        int status = 200;
        String body = null;
        byte[] bytes = null;
        String type = "application/json; charset=utf-8";
        try {
            Call call = new Call(this, ex, path);
            String key = ex.getRequestMethod() + " " + path;
            Handler handler = routes.get(key);
            for (int slash = key.lastIndexOf('/'); handler == null && slash > 0; slash = key.lastIndexOf('/', slash - 1)) {
                handler = routes.get(key.substring(0, slash) + "/*");
            }
            if (handler == null) {
                throw new Failure(404, "no such endpoint: " + key);
            }
            Object data = handler.handle(call);
            if (data instanceof Raw) {
                bytes = ((Raw) data).bytes;
                type = ((Raw) data).type;
            } else if (data instanceof Text) {
                body = ((Text) data).text;
                type = "text/plain; charset=utf-8";
            } else {
                body = envelope(0, call.msg, true, data);
            }
        } catch (Failure f) {
            status = f.code == 401 || f.code == 409 || f.code == 404 ? f.code : 200;
            body = envelope(f.code, f.getMessage(), false, null);
        } catch (Exception e) {
            status = 500;
            body = envelope(500, String.valueOf(e), false, null);
        }
        if (bytes == null) {
            bytes = body.replace(SEED_HOST, "http://" + ex.getRequestHeaders().getFirst("Host") + "/").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String envelope(int code, String msg, boolean success, Object data) {
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("msg", msg);
        env.addProperty("success", success);
        env.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return env.toString();
    }

    /** One request: its parameters (query, form or multipart text parts), uploaded files and the caller's user. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final String token;
        public final String body;
        /** The success envelope's msg: "ok", or the success text of an endpoint whose msg the app shows. */
        public String msg = "ok";
        private final Backend backend;
        private final com.sun.net.httpserver.Headers headers;

        Call(Backend backend, HttpExchange ex, String path) throws IOException {
            this.backend = backend;
            this.method = ex.getRequestMethod();
            this.path = path;
            this.headers = ex.getRequestHeaders();
            String token = ex.getRequestHeaders().getFirst("X-Auth-Token");
            this.token = token == null ? "" : token;
            parseQuery(ex.getRequestURI().getRawQuery());
            byte[] raw = readAll(ex.getRequestBody());
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (contentType.startsWith("multipart/")) {
                parseMultipart(raw, contentType.substring(contentType.indexOf("boundary=") + 9));
                this.body = "";
            } else {
                this.body = new String(raw, StandardCharsets.UTF_8);
                if (contentType.startsWith("application/x-www-form-urlencoded")) {
                    parseQuery(body);
                }
            }
        }

        /** A request header ("" when absent). */
        public String header(String name) {
            String value = headers.getFirst(name);
            return value == null ? "" : value;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String require(String name) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new Failure(400, "missing parameter " + name);
            }
            return value;
        }

        public int intParam(String name, int def) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? def : Integer.parseInt(value);
        }

        /** The id of the logged-in caller; a call without a valid X-Auth-Token fails with 401. */
        public String userId() {
            String id = backend.tokens.get(token);
            if (id == null) {
                throw new Failure(401, "请先登录");
            }
            return id;
        }

        private void parseQuery(String query) throws IOException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void parseMultipart(byte[] raw, String boundary) {
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int head = part.indexOf("\r\n\r\n");
                int nameAt = part.indexOf("name=\"");
                if (head < 0 || nameAt < 0 || nameAt > head) {
                    continue;
                }
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, head).contains("filename=")) {
                    files.put(name, bytes);
                } else {
                    params.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
