// Backend stand-in: a local HTTP server on 127.0.0.1 that speaks the app's API protocol from memory (the real server can't be had).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Requests arrive as {"data": Base64('s' + xor(json, REQUEST_KEY) + 'e')} (plain JSON is read as
 * it is), and every answer is the envelope {code, msg, data, tipsMsg, msgCode} sent back as
 * Base64('s' + xor(json, RESPONSE_KEY) + 'e'); the statistic/* paths go plain both ways.
 */
public final class BackendServer {
    /** The literal RequestEncryptInterceptor encodes request bodies with. */
    public static final String REQUEST_KEY = "YOUR_XOR_KEY";
    /** The literal ResponseDecryptInterceptor decodes response bodies with. */
    public static final String RESPONSE_KEY = "YOUR_DECRYPT_KEY";

    /** Result codes the app's callbacks act on. */
    public static final int OK = 0;
    public static final int FAIL = 1;
    public static final int TOKEN_EXPIRED = 2;
    public static final int BALANCE_LOW = 5;
    public static final int BANNED = 7;

    /** One endpoint: gets the decoded request, returns the envelope's data or throws ApiError. */
    public interface Endpoint {
        Object handle(Call call) throws ApiError;
    }

    /** A failure answered inside the envelope with its code and message. */
    public static final class ApiError extends Exception {
        public final int code;
        /** The envelope's msgCode, which some answers carry beside the code (5: too few coins). */
        public final int msgCode;

        public ApiError(int code, String msg) {
            this(code, 0, msg);
        }

        public ApiError(int code, int msgCode, String msg) {
            super(msg);
            this.code = code;
            this.msgCode = msgCode;
        }
    }

    /** One decoded request. */
    public static final class Call {
        public final String path;
        public final JsonObject body;
        public final String token;
        public final BackendData data;

        Call(String path, JsonObject body, String token, BackendData data) {
            this.path = path;
            this.body = body;
            this.token = token;
            this.data = data;
        }

        /** The first of the keys present in the body, as a string ("" when none is). */
        public String str(String... keys) {
            for (String k : keys) {
                JsonElement e = body.get(k);
                if (e != null && !e.isJsonNull()) {
                    return e.isJsonPrimitive() ? e.getAsString() : e.toString();
                }
            }
            return "";
        }

        /** The first of the keys present in the body, as a number (def when none is). */
        public long num(long def, String... keys) {
            for (String k : keys) {
                JsonElement e = body.get(k);
                if (e != null && e.isJsonPrimitive()) {
                    try {
                        return e.getAsLong();
                    } catch (NumberFormatException ignored) {
                        // not a number under this key
                    }
                }
            }
            return def;
        }

        /** The user the token belongs to; a missing or unknown token is answered with code 2. */
        public BackendData.User user() throws ApiError {
            BackendData.User u = data.userByToken(token);
            if (u == null) {
                throw new ApiError(TOKEN_EXPIRED, "登录超时，请重新登录");
            }
            if (u.banned) {
                throw new ApiError(BANNED, "账号已被封禁");
            }
            return u;
        }
    }

    private final HttpServer server;
    private final BackendData data;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Gson gson = new Gson();
    private final PrintStream out;

    private BackendServer(int port, BackendData data, PrintStream out) throws IOException {
        this.data = data;
        this.out = out;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        StartPath.register(this);
        HomePath.register(this);
        ProfilePath.register(this);
        ChatPath.register(this);
        CallPath.register(this);
        FamilyPath.register(this);
        MinePath.register(this);
        PayPath.register(this);
        TaskPath.register(this);
        PropPath.register(this);
        PricePath.register(this);
        PaperPath.register(this);
        RelationPath.register(this);
        AccountPath.register(this);
        DynamicPath.register(this);
        VoicePath.register(this);
        ObjectStore.register(this);
    }

    /** Starts on 127.0.0.1 at the port (0: any free one) with the users of stubs/backend/users.json. */
    public static BackendServer start(int port) throws IOException {
        String file = System.getProperty("backend.users", "stubs/backend/users.json");
        return start(port, Paths.get(file), System.out);
    }

    public static BackendServer start(int port, Path usersFile, PrintStream out) throws IOException {
        BackendServer s = new BackendServer(port, BackendData.load(usersFile, out), out);
        s.server.start();
        out.println("backend stand-in: listening on " + s.baseUrl());
        return s;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    }

    /** The base URL to store in the app's base-URL preference, e.g. http://127.0.0.1:41234/. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public BackendData data() {
        return data;
    }

    public void stop() {
        server.stop(0);
    }

    /** Serves the paths under the prefix with a handler of their own, outside the API's protocol. */
    void serveRaw(String prefix, HttpHandler handler) {
        server.createContext(prefix, handler);
    }

    /** Writes a line to the stand-in's log. */
    void log(String line) {
        out.println(line);
    }

    /** Registers an endpoint under its path, without the leading slash. */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(strip(path), endpoint);
    }

    private static String strip(String path) {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = strip(ex.getRequestURI().getPath());
        boolean plain = path.startsWith("statistic/");
        String raw = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        JsonObject body = decodeRequest(raw);
        String token = ex.getRequestHeaders().getFirst("token");
        JsonObject envelope = new JsonObject();
        int msgCode = 0;
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null) {
            out.println("backend stand-in: no endpoint " + path);
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        try {
            Object result = endpoint.handle(new Call(path, body, token == null ? "" : token, data));
            envelope.addProperty("code", OK);
            envelope.addProperty("msg", "");
            envelope.add("data", result == null ? JsonNull.INSTANCE : gson.toJsonTree(result));
        } catch (ApiError e) {
            envelope.addProperty("code", e.code);
            envelope.addProperty("msg", e.getMessage());
            envelope.add("data", JsonNull.INSTANCE);
            msgCode = e.msgCode;
        } catch (RuntimeException e) {
            envelope.addProperty("code", FAIL);
            envelope.addProperty("msg", "服务器错误");
            envelope.add("data", JsonNull.INSTANCE);
            e.printStackTrace(out);
        }
        envelope.addProperty("tipsMsg", "");
        envelope.addProperty("msgCode", msgCode);
        String json = envelope.toString();
        byte[] bytes = (plain ? json : encode(json, RESPONSE_KEY)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static JsonObject decodeRequest(String raw) {
        if (raw.isEmpty()) {
            return new JsonObject();
        }
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(raw);
        } catch (RuntimeException e) {
            return new JsonObject();
        }
        if (!parsed.isJsonObject()) {
            JsonObject wrapped = new JsonObject();
            wrapped.add("value", parsed);
            return wrapped;
        }
        JsonObject obj = parsed.getAsJsonObject();
        JsonElement data = obj.get("data");
        if (obj.size() == 1 && data != null && data.isJsonPrimitive()) {
            String json = decode(data.getAsString(), REQUEST_KEY);
            if (json != null) {
                JsonElement inner = JsonParser.parseString(json);
                if (inner.isJsonObject()) {
                    return inner.getAsJsonObject();
                }
                JsonObject wrapped = new JsonObject();
                wrapped.add("value", inner);
                return wrapped;
            }
        }
        return obj;
    }

    /** XOR with the key, byte by byte; where the result would be 0 the input byte stays. */
    static byte[] xor(byte[] in, int from, int len, String key) {
        char[] k = key.toCharArray();
        byte[] outBytes = new byte[len];
        for (int i = 0; i < len; i++) {
            byte b = in[from + i];
            byte x = (byte) (k[i % k.length] ^ b);
            outBytes[i] = x == 0 ? b : x;
        }
        return outBytes;
    }

    /** Base64('s' + xor(text, key) + 'e'). */
    public static String encode(String text, String key) {
        byte[] in = text.getBytes(StandardCharsets.UTF_8);
        byte[] framed = new byte[in.length + 2];
        framed[0] = 's';
        System.arraycopy(xor(in, 0, in.length, key), 0, framed, 1, in.length);
        framed[framed.length - 1] = 'e';
        return Base64.getEncoder().encodeToString(framed);
    }

    /** The reverse of encode; null when the text is not such a frame. */
    public static String decode(String b64, String key) {
        byte[] framed;
        try {
            framed = Base64.getMimeDecoder().decode(b64.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (framed.length < 2 || framed[0] != 's' || framed[framed.length - 1] != 'e') {
            return null;
        }
        return new String(xor(framed, 1, framed.length - 2, key), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }
}
