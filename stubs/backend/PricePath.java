// Backend stand-in: the price settings (VisualSettingActivity, the H5 bridge's setVisualConfig): what a minute of a call with a user, a message to them and their contact cost, kept in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import backend.BackendData.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/**
 * core/videoInfo answers a user's prices with the steps they may choose from, core/videoConfig sets
 * them. No one passes the real-person check here (MinePath's verification centre), so a man's call
 * and message prices stay as they are; calls with a user cost the caller his call price.
 */
final class PricePath {
    private PricePath() {
    }

    /** The prices a user may choose, lowest first (0 is free). */
    private static final long[] STEPS = {0, 20, 40, 60, 80, 100};

    /** One user's prices and how often each was set. */
    static final class Prices {
        long voice = CallPath.PRICE_PER_MINUTE;
        long video = CallPath.PRICE_PER_MINUTE;
        long message;
        long contact;
        long preferred;
        int videoSets;
        int messageSets;
        int preferredSets;
    }

    private static final Map<Long, Prices> PRICES = new ConcurrentHashMap<>();

    static void register(BackendServer s) {
        // A server starts with every price at its default.
        PRICES.clear();
        s.on("core/videoInfo", PricePath::info);
        s.on("core/videoConfig", PricePath::set);
    }

    private static Prices of(User u) {
        return PRICES.computeIfAbsent(u.id, id -> new Prices());
    }

    /** The coins a minute of a call with the user costs the caller. */
    static long callPrice(User callee) {
        return of(callee).video;
    }

    /** The coins a minute of a voice call with the user costs the caller. */
    static long voicePrice(User callee) {
        return of(callee).voice;
    }

    private static String label(long price, String unit) {
        return price == 0 ? "免费" : price + unit;
    }

    /** The steps as PriceData {a: coins, b: charm level, c: grade level it needs, d: wheel row, e: label, f}. */
    private static JsonArray steps(String unit) {
        JsonArray a = new JsonArray();
        for (long price : STEPS) {
            JsonObject o = new JsonObject();
            o.addProperty("a", price);
            o.addProperty("b", 0);
            o.addProperty("c", 0);
            o.addProperty("d", label(price, unit));
            o.addProperty("e", label(price, unit));
            o.addProperty("f", "");
            a.add(o);
        }
        return a;
    }

    /**
     * User {a: the user}: VideoConfigInfo {a: voice price, b: contact price, c/d/h/k/u: the video,
     * voice, message, contact and preferred-video steps, e/f/v: the message, video and preferred
     * prices, r/s/t: their labels, i/j/w: how often they were set, g/m: charm and grade level, p:
     * real person checked}.
     */
    private static Object info(Call c) throws ApiError {
        Prices p = of(c.user());
        JsonObject o = new JsonObject();
        o.addProperty("a", p.voice);
        o.addProperty("b", p.contact);
        o.add("c", steps("金币/分钟"));
        o.add("d", steps("金币/分钟"));
        o.addProperty("e", p.message);
        o.addProperty("f", p.video);
        o.addProperty("g", 0);
        o.add("h", steps("金币/条"));
        o.addProperty("i", p.messageSets);
        o.addProperty("j", p.videoSets);
        o.add("k", steps("金币"));
        for (String k : new String[]{"l", "m", "n", "o"}) {
            o.addProperty(k, 0);
        }
        o.addProperty("p", false);
        o.addProperty("r", label(p.message, "金币/条"));
        o.addProperty("s", label(p.video, "金币/分钟"));
        o.addProperty("t", label(p.preferred, "金币/分钟"));
        o.add("u", steps("金币/分钟"));
        o.addProperty("v", p.preferred);
        o.addProperty("w", p.preferredSets);
        o.addProperty("x", "");
        return o;
    }

    /** VideoConfig {a: the user, b, c, d: voice, e: video, f: message, g: contact, h: preferred-video price}. */
    private static Object set(Call c) throws ApiError {
        User u = c.user();
        long video = c.num(0, "e");
        long message = c.num(0, "f");
        for (long price : new long[]{video, message, c.num(0, "g"), c.num(0, "h")}) {
            if (java.util.Arrays.stream(STEPS).noneMatch(step -> step == price)) {
                throw new ApiError(BackendServer.FAIL, "该价格不可选");
            }
        }
        // A man sets call and message prices once he passes the real-person check, which none does
        // here: the page sends 0 for them, and his stay as they are.
        boolean mayPrice = u.sex != 1;
        if (!mayPrice && (video != 0 || message != 0)) {
            throw new ApiError(BackendServer.FAIL, "请先认证");
        }
        Prices p = of(u);
        synchronized (p) {
            if (mayPrice) {
                p.videoSets += p.video == video ? 0 : 1;
                p.messageSets += p.message == message ? 0 : 1;
                p.video = video;
                p.message = message;
            }
            p.preferredSets += p.preferred == c.num(0, "h") ? 0 : 1;
            p.voice = c.num(p.voice, "d");
            p.contact = c.num(0, "g");
            p.preferred = c.num(0, "h");
        }
        return null;
    }
}
