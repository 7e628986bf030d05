// Object-storage stand-in (the Aliyun OSS server can't be had): on the backend stand-in's port, it hands the OSS
// client its upload credentials, keeps the objects the client puts, in memory, and serves them back by their address;
// it holds from the start the pictures the stand-in's data name.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The client reaches a bucket on an IP endpoint by path: PUT and GET /local-bucket/KEY. The app
 * shows an uploaded file at its source domain followed by the key, so the source domain the
 * backend hands out is the bucket's address.
 */
final class ObjectStore {
    static final String BUCKET = "local-bucket";

    /** Each running stand-in's bucket address, by its data. */
    private static final Map<BackendData, String> BUCKETS = Collections.synchronizedMap(new WeakHashMap<>());

    private final BackendServer server;
    /** Object key to its bytes and content type. */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();

    private ObjectStore(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer s) throws IOException {
        ObjectStore store = new ObjectStore(s);
        store.holdPictures(s.data());
        BUCKETS.put(s.data(), sourceDomain(s));
        s.serveRaw("/" + BUCKET + "/", store::object);
        s.serveRaw("/core/getYiduiOssAuth", store::credentials);
    }

    /**
     * The pictures the stand-in's data name, by the folder and kind of their key: each kind is one
     * small picture of one colour beside users.json.
     */
    private static final String[][] PICTURES = {
            {"client/head/img/", ".jpg", "picture-avatar.jpg"},
            {"client/dynamic/img/", ".jpg", "picture-post.jpg"},
            {"client/topic/", "_icon.png", "picture-topic-icon.png"},
            {"client/topic/", ".jpg", "picture-topic.jpg"},
            {"client/family/dress/", ".png", "picture-family-dress.png"},
            {"client/family/", ".jpg", "picture-family.jpg"},
            {"client/gift/img/", ".png", "picture-gift.png"},
            {"client/video-cover/img/", ".jpg", "picture-video-cover.jpg"},
    };

    /** Puts the picture of its kind under each key of a picture that the data files beside users.json name. */
    private void holdPictures(BackendData data) throws IOException {
        try (DirectoryStream<Path> files = Files.newDirectoryStream(data.file(""), "*.json")) {
            for (Path file : files) {
                hold(data, JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)));
            }
        }
        // Each dress item's picture, where the app looks for it (AppUtil2): the dress folder, "ui8_", the item's
        // icon and ".webp".
        for (JsonElement item : data.<JsonObject>readFile("props.json", JsonObject.class).getAsJsonArray("dress")) {
            String key = "server/public/dress/ui8_" + item.getAsJsonObject().get("icon").getAsString() + ".webp";
            objects.put(key, Files.readAllBytes(data.file("picture-dress.png")));
            types.put(key, "image/png");
        }
        // Each medal's picture, under the key RelationPath's medal answers give.
        for (int i = 0; i < RelationPath.MEDALS.length; i++) {
            objects.put(RelationPath.medalPicture(i), Files.readAllBytes(data.file("picture-medal.png")));
            types.put(RelationPath.medalPicture(i), "image/png");
        }
    }

    private void hold(BackendData data, JsonElement e) throws IOException {
        if (e.isJsonArray()) {
            for (JsonElement each : e.getAsJsonArray()) {
                hold(data, each);
            }
        } else if (e.isJsonObject()) {
            for (JsonElement each : e.getAsJsonObject().asMap().values()) {
                hold(data, each);
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String key = e.getAsString();
            for (String[] kind : PICTURES) {
                if (key.startsWith(kind[0]) && key.endsWith(kind[1])) {
                    objects.put(key, Files.readAllBytes(data.file(kind[2])));
                    types.put(key, kind[2].endsWith(".png") ? "image/png" : "image/jpeg");
                    break;
                }
            }
        }
    }

    /** The OSS endpoint the client is pointed at: this machine, over http, on the stand-in's port. */
    static String endpoint(BackendServer s) {
        return "http://127.0.0.1:" + s.port();
    }

    /** Where uploaded files are read back: the bucket's address, ending in "/". */
    static String sourceDomain(BackendServer s) {
        return endpoint(s) + "/" + BUCKET + "/";
    }

    /** The whole address of an object of that stand-in, for the fields the app reads whole; "" for none, and an address (as the app saves uploads) as it is. */
    static String address(BackendData data, String key) {
        return key.isEmpty() || key.startsWith("http") ? key : BUCKETS.get(data) + key;
    }

    /** The STS answer OSSAuthCredentialsProvider reads: temporary keys valid for an hour. */
    private void credentials(HttpExchange ex) throws IOException {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", 200);
        o.addProperty("AccessKeyId", "STS." + UUID.randomUUID());
        o.addProperty("AccessKeySecret", UUID.randomUUID().toString());
        o.addProperty("SecurityToken", UUID.randomUUID().toString());
        o.addProperty("Expiration", iso.format(new Date(System.currentTimeMillis() + 3_600_000L)));
        send(ex, 200, "application/json", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void object(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring(BUCKET.length() + 2);
        String method = ex.getRequestMethod();
        if ("PUT".equals(method)) {
            byte[] bytes = ex.getRequestBody().readAllBytes();
            objects.put(key, bytes);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            types.put(key, type == null ? "application/octet-stream" : type);
            server.log("object store: put " + key + " (" + bytes.length + " bytes)");
            ex.getResponseHeaders().set("ETag", "\"" + md5(bytes) + "\"");
            send(ex, 200, null, new byte[0]);
            return;
        }
        byte[] bytes = objects.get(key);
        if (bytes == null) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code>"
                    + "<Message>The specified key does not exist.</Message><Key>" + key + "</Key></Error>";
            send(ex, 404, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, types.get(key), bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (body != null) {
                os.write(body);
            }
        }
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
