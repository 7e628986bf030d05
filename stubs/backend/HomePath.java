// Backend stand-in: the endpoints the first home screen calls after login, answered from memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.TextElement;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import backend.BackendData.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/** Home tabs, cards and settings (MainActivity, HomeInit, MainFragment, HomeDialogManager). */
final class HomePath {
    private HomePath() {
    }

    static void register(BackendServer s) {
        s.on("core/beauty/get", c -> {
            c.user();
            JsonObject o = new JsonObject();
            o.add("beautyList", new JsonArray());
            o.add("beautyMakeupList", new JsonArray());
            o.add("beautyFilterList", new JsonArray());
            return o;
        });
        s.on("core/uploadLocation", HomePath::uploadLocation);
        s.on("core/switchConfig", HomePath::switchConfig);
        s.on("core/getBanner", HomePath::menu);
        s.on("core/inletList", c -> {
            c.user();
            JsonObject o = new JsonObject();
            o.add("a", new JsonArray());
            return o;
        });
        s.on("core/videoPre", HomePath::videoPre);
        s.on("core/getPerfectInfoBar", HomePath::perfectInfoBar);
        s.on("core/getInfoProgress", HomePath::infoProgress);
        s.on("im/getQuickAccostUser", c -> accostUsers(c, true));
        s.on("core/getQuickMatchCfg", HomePath::quickMatchCfg);
        s.on("core/app-load/get", c -> {
            c.user();
            JsonObject o = new JsonObject();
            o.add("broadcastResources", new JsonArray());
            o.addProperty("imClearDay", 0);
            o.addProperty("imClearIntimacy", 0);
            o.addProperty("wishStatus", 0);
            o.add("chatResourceList", new JsonArray());
            return o;
        });
        s.on("core/getUserAuthInfo", HomePath::authInfo);
        s.on("core/searchUser", HomePath::searchUser);
        s.on("im/interact", HomePath::interact);
        s.on("im/getQuickAccostUserManV2", HomePath::fateUsers);
        s.on("im/quickAccostToUserByMan", c -> greetAll(c, c.body.get("userIds"), GREETINGS[0]));
        s.on("im/getHelloRecommend", HomePath::helloRecommend);
        s.on("im/myHelloContentCfg", HomePath::helloCfg);
        s.on("im/sendMsgToHelloRecommendUserV2", c -> greetAll(c, c.body.get("userIds"), c.str("extra")));
        s.on("im/getQuickAccostUserMan", c -> accostUsers(c, false));
        s.on("im/quickAccostToUser", c -> greetAll(c, c.body.get("targetIds"), c.str("source").isEmpty() ? c.str("extra") : c.str("source")));
        s.on("core/startQuickMatch", HomePath::startQuickMatch);
        s.on("core/cancelQuickMatch", HomePath::leavePool);
        s.on("core/backgroundWaitQuickMatch", HomePath::signedIn);
        s.on("core/robQuickMatchOrder", HomePath::robQuickMatch);
        s.on("core/rejectQuickMatch", HomePath::rejectQuickMatch);
        s.on("core/onlyOne/typeList", c -> {
            c.user();
            JsonArray types = new JsonArray();
            for (int t = 1; t <= ONLY_ONE_TYPES; t++) {
                types.add(t);
            }
            return types;
        });
        s.on("core/onlyOne/matchInfo", c -> onlyOne(s, c, false));
        s.on("core/onlyOne/match", c -> onlyOne(s, c, true));
        s.on("core/push-button", HomePath::signedIn);
    }

    /** Calls that only need a signed-in user, and answer nothing. */
    private static Object signedIn(Call c) throws ApiError {
        c.user();
        return null;
    }

    /** The header menu's rows by configType, in the order MainFragment.onItemClick handles them. */
    private static final String[] MENU = {"视频速配", "家族广场", "倾心密语", "我的密语", "会员中心", "每日奖励", "在线客服"};

    /** HomeMenuReq {channel, userId}: the home header's menu rows HomeMenuRes {configType, name, param}. */
    private static Object menu(Call c) throws ApiError {
        c.user();
        JsonArray rows = new JsonArray();
        for (int i = 0; i < MENU.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("configType", i + 1);
            o.addProperty("name", MENU[i]);
            o.addProperty("param", "");
            rows.add(o);
        }
        return rows;
    }

    /** The greeting the server sends for a user who has not picked one of their own (ProfilePath.poke). */
    static final String[] GREETINGS = {"你好呀，可以认识一下吗？", "看了你的资料，感觉我们很聊得来", "在吗？想和你交个朋友"};

    /** Whether the user may still be greeted by me: we have not exchanged a message yet. */
    static boolean canGreet(BackendData data, User me, User u) {
        return data.intimacy(me.id, u.id) == 0;
    }

    /** The 搭讪 count the pages show: how many users of the other sex I may still greet. */
    static long greetsLeft(BackendData data, User me) {
        return others(data, me).stream().filter(u -> canGreet(data, me, u)).count();
    }

    /** Sends the greeting as a text message in the sender's name (as the IM REST API does); it counts as a message. */
    static void greet(BackendData data, User from, User to, String text) {
        Message m = new Message();
        TextElement e = new TextElement();
        e.setTextContent(text);
        m.getMessageBaseElements().add(e);
        IMStore.get().sendAs(String.valueOf(from.id), from.nick, ObjectStore.address(data, from.avatar), String.valueOf(to.id), m);
        data.addIntimacy(from.id, to.id, 1);
    }

    /**
     * AccostRequest {a: me, b: the user greeted, c: the page it came from}: a man's greeting or a
     * woman's poke reaches the other's conversation once; PaiResult {a: reward, b, e: VIP tip, f: greetsLeft}.
     */
    private static Object interact(Call c) throws ApiError {
        User me = c.user();
        User to = ChatPath.other(c, "b");
        if (!canGreet(c.data, me, to)) {
            throw new ApiError(BackendServer.FAIL, "你们已经打过招呼了，去聊天吧");
        }
        String chosen = ProfilePath.poke(me.id);
        greet(c.data, me, to, chosen != null ? chosen : GREETINGS[0]);
        JsonObject o = new JsonObject();
        o.addProperty("a", 0);
        o.addProperty("b", "");
        o.addProperty("e", "");
        o.addProperty("f", greetsLeft(c.data, me));
        return o;
    }

    /** What the home area keeps per running server: the users whose today's fate was shown (at most once a day). */
    private static final Map<BackendData, Set<Long>> FATE_SHOWN = Collections.synchronizedMap(new WeakHashMap<>());

    /** The opposite-sex users online that I may still greet, in id order. */
    private static List<User> toGreet(BackendData data, User me) {
        List<User> list = new ArrayList<>();
        for (User u : others(data, me)) {
            if (u.online && canGreet(data, me, u)) {
                list.add(u);
            }
        }
        return list;
    }

    /**
     * quickAccostRequest {a: me, b: 1 when the home's daily dialog asks}: ChatUpUserList2 of today's
     * fate for a man, each picked (level 0); d is how often the daily dialog may still show today.
     */
    private static Object fateUsers(Call c) throws ApiError {
        User me = c.user();
        Set<Long> shown = FATE_SHOWN.computeIfAbsent(c.data, k -> ConcurrentHashMap.newKeySet());
        int left = shown.contains(me.id) ? 0 : 1;
        if (c.num(0, "b") == 1) {
            shown.add(me.id);
        }
        JsonArray users = new JsonArray();
        for (User u : toGreet(c.data, me)) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", u.id);
            o.addProperty("nickname", u.nick);
            o.addProperty("avatarUrl", ObjectStore.address(c.data, u.avatar));
            o.addProperty("signature", u.sign);
            o.addProperty("level", 0);
            o.addProperty("location", u.city);
            users.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("users", users);
        o.addProperty("total", 0);
        o.addProperty("cursor", "");
        o.addProperty("pageSize", left);
        return o;
    }

    /** LongRequest {a}: ChatUpUserList of the men a woman may greet today, each picked (d 0). */
    private static Object helloRecommend(Call c) throws ApiError {
        User me = c.user();
        JsonArray users = new JsonArray();
        for (User u : toGreet(c.data, me)) {
            JsonObject o = new JsonObject();
            o.addProperty("a", u.id);
            o.addProperty("b", u.nick);
            o.addProperty("c", ObjectStore.address(c.data, u.avatar));
            o.addProperty("d", 0);
            users.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("users", users);
        o.addProperty("total", users.size());
        for (String k : new String[]{"hasMore", "hasPrevious", "isLoading", "isCached"}) {
            o.addProperty(k, false);
        }
        return o;
    }

    /**
     * HelloCfgReq {a: me, b}: MyHelloContentCfg, the greetings to pick from: a1 voices, b1 photos, c1 texts (a the
     * words sent, c the words shown), the user's own (ProfilePath's) before the server's.
     */
    private static Object helloCfg(Call c) throws ApiError {
        User me = c.user();
        List<String> words = new ArrayList<>();
        Map<Long, String> own = ProfilePath.hellos(me.id);
        synchronized (own) {
            words.addAll(own.values());
        }
        words.addAll(Arrays.asList(GREETINGS));
        JsonArray texts = new JsonArray();
        for (String g : words) {
            JsonObject o = new JsonObject();
            o.addProperty("text", g);
            o.addProperty("tag", g);
            texts.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("a1", new JsonArray());
        o.add("b1", new JsonArray());
        o.add("c1", texts);
        return o;
    }

    /** One greeting to each of the users named (those already greeted are skipped): HelloData {message}. */
    private static Object greetAll(Call c, JsonElement ids, String text) throws ApiError {
        User me = c.user();
        if (text.isEmpty()) {
            throw new ApiError(BackendServer.FAIL, "请选择招呼内容");
        }
        int sent = 0;
        for (JsonElement id : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
            User to = c.data.user(id.getAsLong());
            if (to != null && canGreet(c.data, me, to)) {
                greet(c.data, me, to, text);
                sent++;
            }
        }
        if (sent == 0) {
            throw new ApiError(BackendServer.FAIL, "没有可打招呼的用户哦~");
        }
        JsonObject o = new JsonObject();
        o.addProperty("message", "已向" + sent + "位用户打招呼");
        return o;
    }

    /** The home filter's age bands SiftInfo {a: id, b: label}, from and to (band 0: any age). */
    private static final int[][] AGE_BANDS = {{0, 0, 200}, {1, 18, 22}, {2, 23, 27}, {3, 28, 32}, {4, 33, 40}, {5, 41, 200}};

    /** The age bands as HomeTabObjectList.b lists them. */
    static JsonArray ageBands() {
        JsonArray list = new JsonArray();
        for (int[] band : AGE_BANDS) {
            JsonObject o = new JsonObject();
            o.addProperty("a", band[0]);
            o.addProperty("b", band[0] == 0 ? "不限" : band[2] == 200 ? band[1] + "岁以上" : band[1] + "-" + band[2] + "岁");
            list.add(o);
        }
        return list;
    }

    /** RequestOnlineUserBean {d: band ids, e: filter on}: whether the user's age is in one of the bands asked for. */
    static boolean inAgeBands(Call c, User u) {
        JsonElement ids = c.body.get("d");
        if (!c.body.has("e") || !c.body.get("e").getAsBoolean() || ids == null || !ids.isJsonArray()) {
            return true;
        }
        for (JsonElement id : ids.getAsJsonArray()) {
            for (int[] band : AGE_BANDS) {
                if (band[0] == id.getAsInt() && u.age >= band[1] && u.age <= band[2]) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Each running server's online notices: the users each one was already told of. */
    private static final Map<BackendData, Map<Long, Set<Long>>> NOTIFIED = Collections.synchronizedMap(new WeakHashMap<>());
    /** Seconds until the app asks again for online notices (QuickAccostUserResult.total). */
    private static final int NOTICE_INTERVAL = 30;

    /**
     * LongRequest {a}: the online users of the other sex, as QuickAccostUserResult (a woman's online
     * notice: those she was not told of yet, to greet in one go; a/b: its title and subtitle, e: its id, f: its time)
     * and as QuickAccostUserManResult (the cards of a man's accost helper; selected: she may
     * still be greeted).
     */
    private static Object accostUsers(Call c, boolean notice) throws ApiError {
        User me = c.user();
        Set<Long> told = NOTIFIED.computeIfAbsent(c.data, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(me.id, k -> ConcurrentHashMap.newKeySet());
        JsonArray users = new JsonArray();
        for (User u : others(c.data, me)) {
            if (u.online && (!notice || told.add(u.id))) {
                JsonObject o = new JsonObject();
                o.addProperty("userId", u.id);
                o.addProperty("nickname", u.nick);
                o.addProperty("avatar", ObjectStore.address(c.data, u.avatar));
                o.addProperty("online", true);
                o.addProperty("age", u.age);
                // The man's cards (AccostAideManAdapter) show city as the weight, signature as the hometown and
                // occupation as the job: the profile's edited fields c, i and j (b the height).
                JsonObject base = ProfilePath.base(u.id);
                o.addProperty("height", base.get("b").getAsInt());
                o.addProperty("city", base.get("c").getAsString());
                o.addProperty("signature", base.get("i").getAsString());
                o.addProperty("occupation", base.get("j").getAsString());
                for (String k : new String[]{"thumbnail", "cover", "album"}) {
                    o.addProperty(k, "");
                }
                o.addProperty("selected", canGreet(c.data, me, u));
                users.add(o);
            }
        }
        JsonObject o = new JsonObject();
        String id = Long.toHexString(System.nanoTime());
        o.addProperty("requestId", users.size() + (me.sex == 0 ? "位男士" : "位女士") + "刚刚上线");
        o.addProperty("message", "快去打个招呼吧");
        o.add("users", users);
        o.addProperty("total", NOTICE_INTERVAL);
        o.addProperty("totalCount", users.size());
        o.addProperty("cursor", id);
        o.addProperty("nextPage", new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date()));
        o.addProperty("hasMore", false);
        return o;
    }

    /** The video speed-dating pool of each running server: who waits, and the order each matched man may take. */
    private static final class Pool {
        final Set<Long> waiting = ConcurrentHashMap.newKeySet();
        /** A man's match: the order id and the woman matched with him. */
        final Map<Long, long[]> offers = new ConcurrentHashMap<>();
        final AtomicLong nextOrder = new AtomicLong(1);
    }

    private static final Map<BackendData, Pool> POOLS = Collections.synchronizedMap(new WeakHashMap<>());

    private static Pool pool(BackendData data) {
        return POOLS.computeIfAbsent(data, k -> new Pool());
    }

    /** QuickMatchCfg: the pool's state for the user and the avatars of the other side waiting in it. */
    private static Object quickMatchCfg(Call c) throws ApiError {
        User u = c.user();
        Pool pool = pool(c.data);
        JsonObject o = new JsonObject();
        o.addProperty("a", 0);
        o.addProperty("b", 0);
        o.addProperty("c", false);
        // A woman earns her own price a minute; a man pays the price of the woman matched, at most the
        // highest of those he may be matched with (the price each starts with while there is none).
        long price = u.sex != 1 ? PricePath.callPrice(u)
                : others(c.data, u).stream().mapToLong(PricePath::callPrice).max().orElse(CallPath.PRICE_PER_MINUTE);
        o.addProperty("callGoldOrIncomeText", price + (u.sex == 1 ? "金币/分钟" : "收益/分钟"));
        o.addProperty("isMatching", pool.waiting.contains(u.id));
        o.addProperty("userHeadImg", ObjectStore.address(c.data, u.avatar));
        JsonArray others = new JsonArray();
        for (User other : others(c.data, u)) {
            others.add(ObjectStore.address(c.data, other.avatar));
        }
        o.add("otherHeadImg", others);
        o.addProperty("isTimeLimitFree", false);
        return o;
    }

    /**
     * StartMatchRequest {a: me, b, isLoop}: puts me in the pool, startmatch {a, b: my order id}. When
     * someone of the other sex waits there, the man gets the match (QUICK_MATCH_PUSH with the
     * woman's card, as the IM message the app parses) and both leave the pool.
     */
    private static Object startQuickMatch(Call c) throws ApiError {
        User me = c.user();
        Pool pool = pool(c.data);
        long order = pool.nextOrder.getAndIncrement();
        User other = null;
        for (User u : others(c.data, me)) {
            if (other == null && pool.waiting.contains(u.id) && !CallPath.inCall(u.id)) {
                other = u;
            }
        }
        if (other == null) {
            pool.waiting.add(me.id);
        } else {
            pool.waiting.remove(other.id);
            User man = me.sex == 1 ? me : other;
            User woman = me.sex == 1 ? other : me;
            pool.offers.put(man.id, new long[]{order, woman.id});
            JsonObject push = new JsonObject();
            push.addProperty("type", "QUICK_MATCH_PUSH");
            push.addProperty("orderId", String.valueOf(order));
            push.addProperty("headImage", ObjectStore.address(c.data, woman.avatar));
            push.addProperty("nickname", woman.nick);
            push.addProperty("userId", woman.id);
            push.addProperty("price", PricePath.callPrice(woman));
            push.addProperty("age", woman.age);
            Message m = new Message();
            m.getMessageBaseElements().add(new CustomElement(push.toString().getBytes(StandardCharsets.UTF_8)));
            IMStore.get().sendAs(String.valueOf(woman.id), woman.nick, ObjectStore.address(c.data, woman.avatar), String.valueOf(man.id), m);
        }
        JsonObject o = new JsonObject();
        o.addProperty("a", 0);
        o.addProperty("b", String.valueOf(order));
        return o;
    }

    /** LongRequest {a: me}: I leave the pool and give up a match offered to me. */
    private static Object leavePool(Call c) throws ApiError {
        User me = c.user();
        pool(c.data).waiting.remove(me.id);
        pool(c.data).offers.remove(me.id);
        return null;
    }

    /** LongLongRequest {a: me, b: the woman matched}: the man takes the order offered to him, so he can call her. */
    private static Object robQuickMatch(Call c) throws ApiError {
        User me = c.user();
        long[] offer = pool(c.data).offers.get(me.id);
        if (offer == null || offer[1] != c.num(0, "b")) {
            throw new ApiError(BackendServer.FAIL, "匹配已失效");
        }
        pool(c.data).offers.remove(me.id);
        return null;
    }

    /** UserId {value: me}: the man turns the match down; the woman goes back into the pool. */
    private static Object rejectQuickMatch(Call c) throws ApiError {
        User me = c.user();
        long[] offer = pool(c.data).offers.remove(me.id);
        if (offer != null) {
            pool(c.data).waiting.add(offer[1]);
        }
        return null;
    }

    /** The match types of the only-one games: 1 同生缘, 2 夫妻相, 3 最合拍, 4 附近的Ta. */
    private static final int ONLY_ONE_TYPES = 4;
    /** The 夫妻相 match type, whose ring shows a fixed number of avatars. */
    private static final int YOUR_MATCHES = 2;
    /** The avatars on 夫妻相's ring; the app puts the one matched after them. */
    private static final int RING_AVATARS = 10;
    /** 最合拍's match type: it recommends a partner before any match. */
    private static final int MOST_COMPATIBLE = 3;
    /** The coins a new only-one match costs. */
    private static final long ONLY_ONE_PRICE = 1;
    /** Each running server's only-one results: "me:type" to the user matched. */
    private static final Map<BackendData, Map<String, Long>> ONLY_ONE = Collections.synchronizedMap(new WeakHashMap<>());

    /** Kilometres between two users' last locations. */
    private static double distance(User a, User b) {
        double dLat = Math.toRadians(b.lat - a.lat);
        double dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /**
     * OnlyOneMatchReq {userId, matchType}: OnlyOneMatchRsp of my current match of that type; with
     * match, a new one first: the next user of the other sex (the nearest for 附近的Ta) for 1 coin,
     * who gets my greeting. 最合拍 recommends the first one (free, no greeting) until a match, and
     * gives the addresses of its test page (h5Url) and partner card page (h5PartnerUrl).
     */
    private static Object onlyOne(BackendServer s, Call c, boolean match) throws ApiError {
        User me = c.user();
        int type = (int) c.num(1, "matchType");
        Map<String, Long> results = ONLY_ONE.computeIfAbsent(c.data, k -> new ConcurrentHashMap<>());
        String key = me.id + ":" + type;
        List<User> candidates = others(c.data, me);
        if (type == ONLY_ONE_TYPES) {
            candidates.sort((x, y) -> Double.compare(distance(me, x), distance(me, y)));
        }
        if (type == MOST_COMPATIBLE && !candidates.isEmpty()) {
            results.putIfAbsent(key, candidates.get(0).id);
        }
        if (match) {
            if (candidates.isEmpty()) {
                throw new ApiError(BackendServer.FAIL, "暂时没有合适的人，请稍后再试");
            }
            if (me.gold < ONLY_ONE_PRICE) {
                throw new ApiError(BackendServer.BALANCE_LOW, "余额不足，请充值");
            }
            Long last = results.get(key);
            int next = 0;
            for (int i = 0; i < candidates.size(); i++) {
                if (last != null && candidates.get(i).id == last) {
                    next = (i + 1) % candidates.size();
                }
            }
            User to = candidates.get(next);
            me.gold -= ONLY_ONE_PRICE;
            results.put(key, to.id);
            if (canGreet(c.data, me, to)) {
                greet(c.data, me, to, GREETINGS[0]);
            }
        }
        Long target = results.get(key);
        User to = target == null ? null : c.data.user(target);
        JsonObject o = new JsonObject();
        // 0: no avatar yet (the app asks for one before 夫妻相 matches); 2: an avatar is set.
        o.addProperty("headStatus", me.avatar.isEmpty() ? 0 : 2);
        JsonArray images = new JsonArray();
        for (User u : candidates) {
            images.add(ObjectStore.address(c.data, u.avatar));
        }
        // 夫妻相's ring holds ten avatars: the candidates', repeated to fill it.
        for (int i = 0; type == YOUR_MATCHES && !candidates.isEmpty() && images.size() < RING_AVATARS; i++) {
            images.add(ObjectStore.address(c.data, candidates.get(i % candidates.size()).avatar));
        }
        o.add("userImg", images);
        o.addProperty("targetUserId", to == null ? 0 : to.id);
        if (to != null) {
            o.addProperty("targetUserName", to.nick);
            o.addProperty("targetHeadImg", ObjectStore.address(c.data, to.avatar));
            // 夫妻相 counts its score up from a plain number; the others show it with its "%".
            o.addProperty("score", (60 + (me.id + to.id) % 40) + (type == YOUR_MATCHES ? "" : "%"));
            o.addProperty("distance", Math.round(distance(me, to) * 10) / 10.0);
            o.addProperty("city", to.city);
            o.addProperty("content", GREETINGS[0]);
        } else {
            o.addProperty("distance", 0);
        }
        o.addProperty("todayFreeNudgeLeftNum", 0);
        o.addProperty("todayAccostSurplusNum", 0);
        o.addProperty("giveGold", 0);
        o.addProperty("gold", me.gold);
        if (type == MOST_COMPATIBLE) {
            o.addProperty("h5Url", MinePath.h5(s, "personality.html?userId=" + me.id));
            o.addProperty("h5PartnerUrl", MinePath.h5(s, "most-compatible.html?userId=" + me.id));
        }
        return o;
    }

    /** Other finished accounts of the opposite sex, in id order. */
    static List<User> others(BackendData data, User me) {
        List<User> list = new ArrayList<>();
        for (User u : data.users()) {
            if (u.id != me.id && u.sex != me.sex && u.loginState == 5) {
                list.add(u);
            }
        }
        list.sort((x, y) -> Long.compare(x.id, y.id));
        return list;
    }

    /**
     * UserAuthInfoRespond for H5menuResult {a: user id}: no real-name, face or phone check is
     * kept here, so every state is 0 (not verified) and the bound phone is the login number.
     */
    private static Object authInfo(Call c) throws ApiError {
        User u = c.user();
        JsonObject o = new JsonObject();
        for (String k : new String[]{"a", "d", "f", "i", "j"}) {
            o.addProperty(k, "");
        }
        o.addProperty("h", u.phone);
        for (String k : new String[]{"b", "c", "e", "g"}) {
            o.addProperty(k, 0);
        }
        MinePath.verification(o, u);
        return o;
    }

    /** MapLocationReq as LocationManager2 fills it {a: user id, b: longitude, c: latitude, d: address, e: city, f: district, g: place}. */
    private static Object uploadLocation(Call c) throws ApiError {
        User u = c.user();
        u.lng = c.body.has("b") ? c.body.get("b").getAsDouble() : u.lng;
        u.lat = c.body.has("c") ? c.body.get("c").getAsDouble() : u.lat;
        String city = c.str("e");
        if (!city.isEmpty()) {
            u.city = city;
        }
        JsonObject o = new JsonObject();
        o.addProperty("a", u.city);
        return o;
    }

    /**
     * switchConfigRes: on are the family square, today's fate in the chat tab (a), the woman's
     * one-tap greeting on home (k) and her online notices (l); the other switches are off, no reward task.
     */
    private static Object switchConfig(Call c) throws ApiError {
        User u = c.user();
        JsonObject o = new JsonObject();
        for (String k : new String[]{"b", "d", "e", "f", "g", "i", "j", "m", "n", "o", "p"}) {
            o.addProperty(k, false);
        }
        for (String k : new String[]{"a", "k", "l"}) {
            o.addProperty(k, true);
        }
        o.add("h", new JsonArray());
        o.addProperty("weChatPay", 0);
        o.addProperty("loveStoryTextLengthLess", 10);
        o.addProperty("loveStoryPicNumLess", 1);
        o.addProperty("familySwitch", u.loginState == 5 ? 1 : 0);
        o.add("pageEntry", new JsonArray());
        return o;
    }

    /** PageRequest {page, pageSize, a: user id}: the video show videos of the other users who show one. */
    private static Object videoPre(Call c) throws ApiError {
        User me = c.user();
        int page = (int) Math.max(1, c.num(1, "page"));
        int size = (int) Math.max(1, c.num(10, "pageSize"));
        List<JsonObject> list = new ArrayList<>();
        for (User u : others(c.data, me)) {
            JsonObject card = ProfilePath.videoCard(c.data, me, u);
            if (card != null) {
                list.add(card);
            }
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            out.add(list.get(i));
        }
        return out;
    }

    /** How much of the profile is filled in, in percent (nick, avatar, city, signature). */
    private static int progress(User u) {
        int filled = 0;
        for (String v : new String[]{u.nick, u.avatar, u.city, u.sign}) {
            if (v != null && !v.isEmpty()) {
                filled++;
            }
        }
        return filled * 25;
    }

    /** PersonaInfoProgressRequest {a: me}: PersonInfoCompletion {progress}, the editor's completion. */
    private static Object infoProgress(Call c) throws ApiError {
        JsonObject o = new JsonObject();
        o.addProperty("progress", progress(c.user()));
        return o;
    }

    /** CompleteInfoBar: how much of the profile is filled in. */
    private static Object perfectInfoBar(Call c) throws ApiError {
        int progress = progress(c.user());
        JsonObject o = new JsonObject();
        o.addProperty("detailProgress", progress);
        o.addProperty("text", progress < 100 ? "资料完成度" + progress + "%，完善资料更容易被喜欢" : "");
        o.addProperty("giveGoldNumText", "");
        o.addProperty("tag", progress < 100 ? 1 : 0);
        return o;
    }

    /** HomeSearch {searchId: user id, keyword: an ID or part of a nickname, searchType: page}: HomeSearchList of the others who match. */
    private static Object searchUser(Call c) throws ApiError {
        User me = c.user();
        String keyword = c.str("keyword", "b").trim();
        JsonArray items = new JsonArray();
        List<User> users = new ArrayList<>(c.data.users());
        users.sort((x, y) -> Long.compare(x.id, y.id));
        for (User u : users) {
            if (u.id != me.id && !keyword.isEmpty() && (String.valueOf(u.id).equals(keyword) || u.nick.contains(keyword))) {
                JsonObject o = new JsonObject();
                o.addProperty("itemId", u.id);
                o.addProperty("title", u.nick);
                o.addProperty("subtitle", ObjectStore.address(c.data, u.avatar));
                o.addProperty("itemType", 0);
                o.addProperty("sortOrder", u.sex);
                items.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("a", items);
        o.addProperty("b", 1);
        o.addProperty("c", 1);
        return o;
    }
}
