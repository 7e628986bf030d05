// Backend stand-in: voice dating, the voice cards users record and publish and their likes, kept in memory from voices.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import backend.BackendData.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/**
 * A user records a voice card on one of the prompts (a song to sing or a theme to talk on) and
 * publishes it; others of the other sex hear it, like it once and greet its owner. One of a
 * user's cards may be their voice signature.
 */
final class VoicePath {

    /** voices.json. */
    static final class Seed {
        List<Prompt> prompts = new ArrayList<>();
        List<Voice> voices = new ArrayList<>();
    }

    /** VoiceConfig: type 1 sing a song, 2 talk freely. */
    static final class Prompt {
        long id;
        int type;
        int color;
        String singer = "";
        String content = "";
        String title = "";
    }

    static final class Voice {
        long id;
        long owner;
        long prompt;
        /** The recording's key in the object store. */
        String file = "";
        int seconds;
        boolean sign;
        /** Asked to become its owner's voice signature, and under review. */
        boolean signReview;
        long at;
        Set<Long> likes = ConcurrentHashMap.newKeySet();
    }

    /** The one serving now: a like of a card comes in through core/dataLike (ProfilePath). */
    private static volatile VoicePath serving;

    private final Map<Long, Prompt> prompts = new ConcurrentHashMap<>();
    private final Map<Long, Voice> voices = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1000);
    private final BackendServer server;

    private VoicePath(BackendServer server, Seed seed) {
        this.server = server;
        long now = System.currentTimeMillis();
        seed.prompts.forEach(p -> prompts.put(p.id, p));
        for (Voice v : seed.voices) {
            v.at = now - v.id;
            v.likes = ConcurrentHashMap.newKeySet();
            voices.put(v.id, v);
        }
    }

    static void register(BackendServer s) throws IOException {
        Seed seed = s.data().readFile("voices.json", Seed.class);
        VoicePath p = new VoicePath(s, seed == null ? new Seed() : seed);
        serving = p;
        s.on("core/voiceFriend/getConfig", p::config);
        s.on("core/voiceFriend/getAll", c -> p.list(c, false));
        s.on("core/voiceFriend/getSelf", c -> p.list(c, true));
        s.on("core/voiceFriend/publishVoice", p::publish);
        s.on("core/voiceFriend/delete", p::delete);
        s.on("core/voiceFriend/setVoiceSign", p::sign);
    }

    /** UserIdReq: VoiceConfigRes {configs: the prompts, signCheckStatus: 1 while a card of mine is under review as my signature, else 0}. */
    private Object config(Call c) throws ApiError {
        User me = c.user();
        JsonArray list = new JsonArray();
        for (Prompt p : prompts.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("configId", p.id);
            o.addProperty("type", p.type);
            o.addProperty("color", p.color);
            o.addProperty("singer", p.singer);
            o.addProperty("content", p.content);
            o.addProperty("title", p.title);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("configs", list);
        o.addProperty("signCheckStatus", voices.values().stream().anyMatch(v -> v.owner == me.id && v.signReview) ? 1 : 0);
        return o;
    }

    /** One card as VoiceVoRes reads it: interact, one's own card or a user one may greet; checkStatus 2 passed (1 shows it under review). */
    private JsonObject card(Voice v, User me) {
        User u = server.data().user(v.owner);
        Prompt p = prompts.getOrDefault(v.prompt, new Prompt());
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(v.id));
        o.addProperty("name", u.nick);
        o.addProperty("icon", ObjectStore.address(server.data(), u.avatar));
        o.addProperty("userAuth", false);
        o.addProperty("voiceSign", v.sign);
        o.addProperty("interact", u.id == me.id || HomePath.canGreet(server.data(), me, u));
        o.addProperty("userId", u.id);
        o.addProperty("color", p.color);
        o.addProperty("voiceConfigType", p.type);
        o.addProperty("voiceConfigName", p.title);
        o.addProperty("voiceConfigSigner", p.singer);
        o.addProperty("voiceUrl", ObjectStore.sourceDomain(server) + v.file);
        o.addProperty("voiceDuration", v.seconds);
        o.addProperty("likeNum", v.likes.size());
        o.addProperty("age", u.age);
        o.addProperty("canLike", u.id != me.id && !v.likes.contains(me.id));
        o.addProperty("checkStatus", 2);
        o.addProperty("sex", u.sex);
        o.addProperty("voiceConfigId", v.prompt);
        return o;
    }

    /** VoiceReq {userId, pageSize, pageNum}: VoiceRes {detailVOs: my cards, or those of the other sex; newest first}. */
    private Object list(Call c, boolean mine) throws ApiError {
        User me = c.user();
        List<Voice> list = new ArrayList<>();
        for (Voice v : voices.values()) {
            User u = server.data().user(v.owner);
            if (u != null && (mine ? u.id == me.id : u.sex != me.sex && !ProfilePath.blocked(me.id, u.id))) {
                list.add(v);
            }
        }
        list.sort((x, y) -> Long.compare(y.at, x.at));
        int size = (int) Math.max(1, c.num(20, "pageSize"));
        int page = (int) Math.max(1, c.num(1, "pageNum"));
        JsonArray items = new JsonArray();
        list.stream().skip((long) (page - 1) * size).limit(size).forEach(v -> items.add(card(v, me)));
        JsonObject o = new JsonObject();
        o.add("detailVOs", items);
        o.addProperty("reportUrl", MinePath.h5(server, "report.html"));
        o.addProperty("rankUrl", "");
        return o;
    }

    private void makeSign(Voice v) {
        voices.values().stream().filter(x -> x.owner == v.owner).forEach(x -> x.sign = x.id == v.id);
    }

    /** The user's voice signature (homePageInfo's voiceSign), or null. */
    static Voice signOf(long userId) {
        return serving.voices.values().stream().filter(v -> v.owner == userId && v.sign).findFirst().orElse(null);
    }

    /** PublishVoiceReq {voice: the recording's key, voiceDuration, configId, voiceSignSet: 1 make it the signature}: the page takes msg "success" as published. */
    private Object publish(Call c) throws ApiError {
        User me = c.user();
        if (c.str("voice").isEmpty()) {
            throw new ApiError(BackendServer.FAIL, "请先录制声音");
        }
        Voice v = new Voice();
        v.id = nextId.getAndIncrement();
        v.owner = me.id;
        v.prompt = c.num(0, "configId");
        v.file = c.str("voice");
        v.seconds = (int) c.num(0, "voiceDuration");
        v.at = System.currentTimeMillis();
        voices.put(v.id, v);
        if (c.num(0, "voiceSignSet") == 1) {
            makeSign(v);
        }
        throw new ApiError(BackendServer.OK, "success");
    }

    private Voice own(Call c) throws ApiError {
        User me = c.user();
        Voice v = voices.get(c.num(0, "id"));
        if (v == null || v.owner != me.id) {
            throw new ApiError(BackendServer.FAIL, "声音卡片不存在");
        }
        return v;
    }

    /** VoiceOptReq {id, userId}: only its owner deletes a card. */
    private Object delete(Call c) throws ApiError {
        voices.remove(own(c).id);
        return null;
    }

    /** VoiceOptReq {id, userId}: the card becomes its owner's voice signature. */
    private Object sign(Call c) throws ApiError {
        makeSign(own(c));
        return null;
    }

    /** LikeReq {userId, targetUserId, type 6, identification: the card}: one like from each user. */
    static Object like(Call c) throws ApiError {
        User me = c.user();
        Voice v = serving.voices.get(c.num(0, "identification"));
        if (v == null) {
            throw new ApiError(BackendServer.FAIL, "声音卡片不存在");
        }
        if (v.owner == me.id || !v.likes.add(me.id)) {
            throw new ApiError(BackendServer.FAIL, "已经点过赞了");
        }
        return null;
    }
}
