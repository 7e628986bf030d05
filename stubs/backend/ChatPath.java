// Backend stand-in: the endpoints of one-to-one chat and gifts (chat page info, message billing, gift list, sending a gift), answered from memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import com.google.gson.reflect.TypeToken;

import backend.BackendData.Gift;
import backend.BackendData.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/**
 * Messages themselves go through the IM stand-in; here the server side of a chat: the page header,
 * the intimacy each message adds, and gifts paid for with the sender's coins (code 5 when too few).
 */
final class ChatPath {
    private ChatPath() {
    }

    /** What a user keeps in the 背包, as backpack.json seeds it. */
    static final class BackpackEntry {
        long userId;
        long giftId;
        int count;
    }

    /** A gift a user wishes for, with how many of it have come. */
    static final class Wish {
        final String id;
        final long giftId;
        final int num;
        final String thanks;
        int sent;

        Wish(String id, long giftId, int num, String thanks) {
            this.id = id;
            this.giftId = giftId;
            this.num = num;
            this.thanks = thanks;
        }
    }

    /** The floating notice of a gift and when the gift was sent. */
    static final class Barrage {
        final JsonObject item;
        final long sentAt = System.currentTimeMillis();

        Barrage(JsonObject item) {
            this.item = item;
        }
    }

    /** The gift state of one stand-in: each user's backpack (gift id to count) and wish list. */
    static final class Gifts {
        final Map<Long, Map<Long, Integer>> backpacks = new ConcurrentHashMap<>();
        final Map<Long, List<Wish>> wishes = new ConcurrentHashMap<>();
        final AtomicLong nextWish = new AtomicLong(1);
        /** The gifts each pair of users gave each other (BackendData.pair key), by gift id. */
        final Map<String, Map<Long, Integer>> given = new ConcurrentHashMap<>();
        /** The floating notices of gifts sent worth BARRAGE_COINS or more, oldest first. */
        final List<Barrage> barrage = new java.util.concurrent.CopyOnWriteArrayList<>();

        Map<Long, Integer> backpack(long userId) {
            return backpacks.computeIfAbsent(userId, k -> new LinkedHashMap<>());
        }

        List<Wish> wishes(long userId) {
            return wishes.computeIfAbsent(userId, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        }
    }

    /** The counts the gift panel offers, with the words each stands for. */
    private static final Object[][] GIFT_COUNTS = {
        {1, "一心一意"}, {3, "三生三世"}, {10, "十全十美"}, {66, "六六大顺"}, {99, "长长久久"}, {520, "我爱你"}, {1314, "一生一世"}};

    /** The coins a gift sent at once must be worth to float over every user's screen, and for how long it does. */
    private static final long BARRAGE_COINS = 520;
    private static final long BARRAGE_MILLIS = 10 * 60_000L;

    /** The ways of thanking a wish's givers that a user picks from. */
    private static final String[] WISH_THANKS = {"语音通话感谢", "视频通话感谢", "私信感谢", "送上回礼"};

    /** Where each stand-in's gift pictures are: its object store's folder of them, each named by the gift's id. */
    private static final Map<BackendData, String> GIFT_PICTURES = Collections.synchronizedMap(new WeakHashMap<>());

    static void register(BackendServer s) {
        Gifts gifts = new Gifts();
        GIFT_PICTURES.put(s.data(), ObjectStore.sourceDomain(s) + "client/gift/img/");
        try {
            List<BackpackEntry> seed = s.data().readFile("backpack.json", new TypeToken<List<BackpackEntry>>() { }.getType());
            for (BackpackEntry e : seed == null ? new ArrayList<BackpackEntry>() : seed) {
                gifts.backpack(e.userId).merge(e.giftId, e.count, Integer::sum);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.on("core/itemListV2", c -> giftList(c, gifts));
        s.on("core/family/giftList", c -> giftList(c, gifts));
        s.on("core/sendGift", c -> sendGift(c, gifts));
        s.on("core/giveProp", c -> giveProp(c, gifts));
        s.on("core/cleanUserPackageRedDot", c -> {
            c.user();
            return null;
        });
        s.on("core/getBarrageNotifyContent", c -> barrage(c, gifts));
        s.on("core/wish/gift/get", ChatPath::wishGifts);
        s.on("core/wish/add", c -> addWish(c, gifts));
        s.on("core/wish/delete", c -> deleteWish(c, gifts));
        s.on("core/wish/list/get", c -> wishList(c, gifts));
        s.on("im/switchImTab", ChatPath::imTab);
        s.on("im/getImPageInfo", ChatPath::imPageInfo);
        s.on("im/sendImMessageV2", ChatPath::sendMessage);
        s.on("core/serverInfo", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("a", System.currentTimeMillis());
            return o;
        });
        s.on("core/intimacy/get", ChatPath::intimacy);
        s.on("core/batchUserInfoV2", ChatPath::batchUserInfo);
        s.on("core/intimacy-medal/get", c -> memorialWall(c, gifts));
    }

    private static JsonObject intimacyUser(Call c, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("name", u.nick);
        o.addProperty("icon", ObjectStore.address(c.data, u.avatar));
        o.addProperty("speed", "");
        o.addProperty("status", u.online ? 1 : 0);
        return o;
    }

    /**
     * LongLongRequest {a: me, b: the other user}: IntimacyBean of the pair, with the level, what the
     * next level still needs and where each level starts.
     */
    private static Object intimacy(Call c) throws ApiError {
        User me = c.user();
        User to = other(c, "b");
        long intimacy = c.data.intimacy(me.id, to.id);
        int lv = level(intimacy);
        JsonObject o = new JsonObject();
        o.add("user", intimacyUser(c, me));
        o.add("tagUser", intimacyUser(c, to));
        o.addProperty("intimacy", intimacy);
        o.addProperty("nextIntimacy", toNextLevel(intimacy));
        o.addProperty("intimacyLevel", lv);
        o.add("taskList", new JsonArray());
        JsonArray levels = new JsonArray();
        for (int l = 0; l <= 9; l++) {
            JsonObject level = new JsonObject();
            level.addProperty("level", l);
            level.addProperty("intimacy", levelStart(l));
            level.addProperty("icon", "");
            level.add("levelEquityList", new JsonArray());
            levels.add(level);
        }
        o.add("intimacyConfigList", levels);
        o.addProperty("friendDay", 0);
        o.addProperty("status", 0);
        o.addProperty("bubbleTip", "");
        o.addProperty("h5Url", "");
        o.addProperty("guideContent", "");
        return o;
    }

    /**
     * IntimacyInfoRequest {userId/a: me, ids/b: user ids}: IntimacyInfoRespond, for each known user the
     * IntimacyLevelInfo that a conversation row shows (o avatar, p nick, b intimacy, k vip, m online).
     */
    private static Object batchUserInfo(Call c) throws ApiError {
        User me = c.user();
        JsonElement ids = c.body.has("ids") ? c.body.get("ids") : c.body.get("b");
        JsonArray list = new JsonArray();
        for (JsonElement e : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
            User u = e.getAsString().matches("\\d+") ? c.data.user(Long.parseLong(e.getAsString())) : null;
            if (u == null) {
                continue;
            }
            long intimacy = c.data.intimacy(me.id, u.id);
            JsonObject o = new JsonObject();
            o.addProperty("a", u.id);
            o.addProperty("b", intimacy);
            o.addProperty("c", "");
            o.addProperty("d", level(intimacy));
            o.addProperty("e", 0);
            o.addProperty("f", u.vip ? "vip" : "");
            o.addProperty("g", false);
            o.addProperty("h", 0);
            o.addProperty("i", false);
            o.addProperty("j", false);
            o.addProperty("k", u.vip);
            o.addProperty("l", false);
            o.addProperty("m", u.online);
            o.addProperty("n", false);
            o.addProperty("o", ObjectStore.address(c.data, u.avatar));
            o.addProperty("p", u.nick);
            o.addProperty("userCoverIcon", "");
            o.addProperty("remarkName", RelationPath.remark(me.id, u.id));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("levelList", list);
        return o;
    }

    /**
     * WishListRequest {userId, tagUserId}: MemorialWall of the pair, the two users, the gift wall
     * (each catalogue gift, lit once either gave it to the other, with the count) and how many are lit.
     */
    private static Object memorialWall(Call c, Gifts gifts) throws ApiError {
        User me = c.user();
        User to = other(c, "tagUserId");
        Map<Long, Integer> given = gifts.given.getOrDefault(BackendData.pair(me.id, to.id), new ConcurrentHashMap<>());
        JsonArray wall = new JsonArray();
        for (Gift g : c.data.gifts()) {
            int num = given.getOrDefault(g.id, 0);
            JsonObject o = new JsonObject();
            o.addProperty("giftId", g.id);
            o.addProperty("status", num > 0 ? 1 : 0);
            o.addProperty("num", num);
            o.addProperty("giftName", g.name);
            o.addProperty("giftIcon", picture(c, g));
            o.addProperty("price", String.valueOf(g.price));
            wall.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("user", intimacyUser(c, me));
        o.add("tagUser", intimacyUser(c, to));
        o.addProperty("achieveNum", given.size());
        o.addProperty("rate", String.valueOf(rate(c.data, gifts, given.size())));
        o.add("giftWallVOList", wall);
        o.add("medalTypeVOList", new JsonArray());
        o.add("diaryLevelVOList", new JsonArray());
        return o;
    }

    /** The percentage of the pairs of users whose gift wall has fewer gifts lit than the pair's. */
    private static int rate(BackendData data, Gifts gifts, int lit) {
        int users = data.users().size();
        int pairs = users * (users - 1) / 2;
        // The pairs that gave nothing have none lit.
        int fewer = lit == 0 ? 0 : pairs - gifts.given.size();
        for (Map<Long, Integer> g : gifts.given.values()) {
            if (g.size() < lit) {
                fewer++;
            }
        }
        return pairs == 0 ? 0 : fewer * 100 / pairs;
    }

    /** The other user named under the first present key; code 1 when there is none. */
    static User other(Call c, String... keys) throws ApiError {
        User u = c.data.user(c.num(0, keys));
        if (u == null) {
            throw new ApiError(BackendServer.FAIL, "用户不存在");
        }
        return u;
    }

    /**
     * A catalogue gift as the panel reads it: a id, b and o its price, c name, the counts offered; its picture's
     * address is f + a + ".png?" + g (f the pictures' folder, g the catalogue's version), h the picture for the selected
     * gift, named as a is (the gift's own picture), intimacyDesc what it adds to the intimacy.
     */
    private static JsonObject gift(Call c, Gift g) {
        JsonObject o = new JsonObject();
        o.addProperty("a", g.id);
        o.addProperty("b", String.valueOf(g.price));
        o.addProperty("o", g.price);
        o.addProperty("c", g.name);
        o.addProperty("e", 0);
        o.addProperty("f", GIFT_PICTURES.get(c.data));
        o.addProperty("g", String.valueOf(c.data.gifts().size()));
        o.addProperty("h", String.valueOf(g.id));
        o.addProperty("intimacyDesc", intimacyText(g));
        JsonArray counts = new JsonArray();
        for (Object[] n : GIFT_COUNTS) {
            JsonObject count = new JsonObject();
            count.addProperty("num", (Integer) n[0]);
            count.addProperty("desc", (String) n[1]);
            counts.add(count);
        }
        o.add("sendGiftNumShift", counts);
        return o;
    }

    /** What one of the gift adds to the pair's intimacy (its price), as the panel shows it. */
    private static String intimacyText(Gift g) {
        return "亲密度+" + g.price + "℃";
    }

    /** The whole address of a gift's picture, for the answers the app takes it whole from. */
    private static String picture(Call c, Gift g) {
        return GIFT_PICTURES.get(c.data) + g.id + ".png";
    }

    /** The backpack of a user as GiftBackpacker entries (expireTime is the key a give names, cover the intimacy text). */
    private static JsonArray backpack(Call c, Gifts gifts, long userId) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, Integer> e : gifts.backpack(userId).entrySet()) {
            Gift g = c.data.gift(e.getKey());
            if (g == null || e.getValue() <= 0) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", g.id);
            o.addProperty("count", e.getValue());
            o.addProperty("checked", false);
            o.addProperty("name", g.name);
            o.addProperty("icon", picture(c, g));
            o.addProperty("url", picture(c, g));
            o.addProperty("cover", intimacyText(g));
            o.addProperty("expireTime", g.id);
            o.addProperty("giftId", g.id);
            list.add(o);
        }
        return list;
    }

    /**
     * RequestUserInfo {a: me, b: the other user} (GiftRequest for a family): GiftListInfo, the
     * catalogue as the hot and the full list, each gift with the other user's wish for it (wishIcon her avatar, as
     * the wish banner shows it), and the
     * user's backpack.
     */
    private static Object giftList(Call c, Gifts gifts) throws ApiError {
        User me = c.user();
        long other = c.num(0, "b");
        JsonArray all = new JsonArray();
        for (Gift g : c.data.gifts()) {
            JsonObject o = gift(c, g);
            for (Wish w : gifts.wishes(other)) {
                if (w.giftId == g.id) {
                    o.addProperty("wishNum", w.num);
                    o.addProperty("wishSendNum", w.sent);
                    o.addProperty("wishTanks", w.thanks);
                    o.addProperty("wishIcon", ObjectStore.address(c.data, c.data.user(other).avatar));
                }
            }
            all.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("page", 1);
        o.add("hotGifts", all);
        o.add("newGifts", new JsonArray());
        o.add("luckyGifts", new JsonArray());
        o.add("giftList", all);
        o.addProperty("version", c.data.gifts().size());
        // title: the picture of a discount, which the panel shows over the gifts; there is none here
        o.addProperty("title", "");
        o.add("vipGifts", new JsonArray());
        o.add("backpackGifts", backpack(c, gifts, me.id));
        o.add("propPackage", backpack(c, gifts, me.id));
        return o;
    }

    /**
     * GivePropRequest {a: me, b: the receiver, c: the item's key, d: count, giftId}: a gift from
     * the backpack, free to the giver; the receiver earns its price and the pair's intimacy grows
     * by it. GivePropResponse.
     */
    private static Object giveProp(Call c, Gifts gifts) throws ApiError {
        User me = c.user();
        User to = other(c, "b");
        long giftId = c.num(c.num(0, "c"), "giftId");
        int count = (int) c.num(1, "d");
        Gift g = c.data.gift(giftId);
        Map<Long, Integer> backpack = gifts.backpack(me.id);
        synchronized (backpack) {
            if (g == null || count <= 0 || backpack.getOrDefault(giftId, 0) < count) {
                throw new ApiError(BackendServer.FAIL, "数量不足");
            }
            backpack.merge(giftId, -count, Integer::sum);
        }
        long worth = g.price * count;
        to.income += worth;
        long intimacy = c.data.addIntimacy(me.id, to.id, worth);
        received(c, gifts, me.id, to.id, giftId, count);
        JsonObject o = new JsonObject();
        o.addProperty("giftId", g.id);
        o.addProperty("incomeOrExpendText", "");
        o.addProperty("giftPath", picture(c, g));
        o.addProperty("intimacy", intimacy);
        o.addProperty("income", (int) worth);
        o.addProperty("giftType", 0);
        return o;
    }

    /** Counts gifts that reach a user towards the wish for that gift. */
    private static void received(Call c, Gifts gifts, long from, long userId, long giftId, int count) {
        gifts.given.computeIfAbsent(BackendData.pair(from, userId), k -> new ConcurrentHashMap<>()).merge(giftId, count, Integer::sum);
        for (Wish w : gifts.wishes(userId)) {
            if (w.giftId == giftId) {
                w.sent = Math.min(w.num, w.sent + count);
            }
        }
    }

    /** WishGift: the gifts a user may wish for and the ways to thank. */
    private static Object wishGifts(Call c) throws ApiError {
        c.user();
        JsonArray list = new JsonArray();
        for (Gift g : c.data.gifts()) {
            list.add(gift(c, g));
        }
        JsonArray thanks = new JsonArray();
        for (String t : WISH_THANKS) {
            thanks.add(t);
        }
        JsonObject o = new JsonObject();
        o.add("giftList", list);
        o.add("wishThank", thanks);
        return o;
    }

    /** WishAddRequest {giftId, num, wishThank, userId}: a wish of the caller; three at most. */
    private static Object addWish(Call c, Gifts gifts) throws ApiError {
        User me = c.user();
        Gift g = c.data.gift(c.num(0, "giftId"));
        int num = (int) c.num(0, "num");
        if (g == null || num <= 0) {
            throw new ApiError(BackendServer.FAIL, "请选择心愿礼物");
        }
        List<Wish> wishes = gifts.wishes(me.id);
        if (wishes.size() >= 3) {
            throw new ApiError(BackendServer.FAIL, "最多设置3个心愿");
        }
        wishes.add(new Wish(String.valueOf(gifts.nextWish.getAndIncrement()), g.id, num, c.str("wishThank")));
        return null;
    }

    /** WishDeleteRequest {wishId}. */
    private static Object deleteWish(Call c, Gifts gifts) throws ApiError {
        User me = c.user();
        String id = c.str("wishId");
        if (!gifts.wishes(me.id).removeIf(w -> w.id.equals(id))) {
            throw new ApiError(BackendServer.FAIL, "心愿不存在");
        }
        return null;
    }

    /** WishListRequest {userId}: the caller's wishes as WishListResponse (a gift id, c name, f icon). */
    private static Object wishList(Call c, Gifts gifts) throws ApiError {
        User me = c.user();
        JsonArray list = new JsonArray();
        for (Wish w : gifts.wishes(me.id)) {
            Gift g = c.data.gift(w.giftId);
            JsonObject o = gift(c, g);
            o.addProperty("wishThank", w.thanks);
            o.addProperty("g", "");
            o.addProperty("wishNum", w.num);
            o.addProperty("wishId", w.id);
            o.addProperty("wishStatus", w.sent >= w.num);
            o.addProperty("wishSendNum", w.sent);
            list.add(o);
        }
        return list;
    }

    /**
     * UserId: SwitchImTab, the messages tab's switches (wishes, the memorial wall; the emote
     * search is off) and the user's family entrance.
     */
    private static Object imTab(Call c) throws ApiError {
        User me = c.user();
        JsonObject o = new JsonObject();
        o.addProperty("a", false);
        o.addProperty("wishGiftStatus", 1);
        o.addProperty("wishBannerStatus", 1);
        o.addProperty("emoteStatus", 0);
        o.addProperty("wallBannerStatus", 1);
        o.addProperty("wallSpaceStatus", 1);
        for (BackendData.Family f : c.data.families()) {
            if (f.members.contains(me.id)) {
                JsonObject e = new JsonObject();
                e.addProperty("familyGroupIcon", ObjectStore.address(c.data, f.icon));
                e.addProperty("familyGroupName", f.name);
                e.addProperty("txGroupId", f.txGroupId);
                e.addProperty("familyId", f.id);
                e.addProperty("haveFamilyGroup", true);
                o.add("familyGroupEntrance", e);
            }
        }
        return o;
    }

    /**
     * SendGift {a: sender, b: ["giftId:count", ...], c: receiver, d: page}: the coins go from the
     * sender to the receiver's income and into their intimacy; Gold tells the new balance.
     */
    private static Object sendGift(Call c, Gifts gifts) throws ApiError {
        User me = c.user();
        User to = other(c, "c");
        JsonElement items = c.body.get("b");
        if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) {
            throw new ApiError(BackendServer.FAIL, "请选择礼物");
        }
        long total = 0;
        int count = 0;
        Gift last = null;
        java.util.Map<Long, Integer> counts = new java.util.HashMap<>();
        for (JsonElement e : items.getAsJsonArray()) {
            String[] idCount = e.getAsString().split(":");
            Gift g = c.data.gift(Long.parseLong(idCount[0].trim()));
            if (g == null) {
                throw new ApiError(BackendServer.FAIL, "礼物已下架");
            }
            int n = idCount.length > 1 ? Math.max(1, Integer.parseInt(idCount[1].trim())) : 1;
            total += g.price * n;
            counts.merge(g.id, n, Integer::sum);
            count += n;
            last = g;
        }
        if (!c.data.pay(me, to, total)) {
            throw new ApiError(BackendServer.BALANCE_LOW, "余额不足，请充值");
        }
        for (JsonElement e : items.getAsJsonArray()) {
            String[] idCount = e.getAsString().split(":");
            received(c, gifts, me.id, to.id, Long.parseLong(idCount[0].trim()), idCount.length > 1 ? Integer.parseInt(idCount[1].trim()) : 1);
        }
        long intimacy = c.data.addIntimacy(me.id, to.id, total);
        counts.forEach((id, n) -> c.data.giftsReceived(to.id).merge(id, n, Integer::sum));
        if (total >= BARRAGE_COINS) {
            gifts.barrage.add(new Barrage(barrageItem(c, me, to, last, count)));
            floatingScreen(c, me, to, last, count);
        }
        JsonArray ok = new JsonArray();
        ok.add(to.id);
        return gold(c, me, last, total, count, intimacy, ok);
    }

    /**
     * The live notice of a big gift: the IM service pushes a floatingScreen custom message (FloatingScreen
     * {body}) to each other user online, whose open app shows it at once. The body: userId/userHeadImg the
     * sender, tagUserId/tagUserHeadImg the receiver (headCount 2 avatars), content the words (HTML),
     * illustration the gift's picture, shown showNum times with the app's own background (broadcastType
     * 0, color 0) for its own time (0).
     */
    private static void floatingScreen(Call c, User me, User to, Gift g, int count) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", me.id);
        body.addProperty("userHeadImg", ObjectStore.address(c.data, me.avatar));
        body.addProperty("tagUserId", to.id);
        body.addProperty("tagUserHeadImg", ObjectStore.address(c.data, to.avatar));
        body.addProperty("content", me.nick + " 送给 " + to.nick + " " + g.name + "x" + count);
        body.addProperty("illustration", picture(c, g));
        body.addProperty("headCount", 2);
        body.addProperty("showNum", 1);
        body.addProperty("broadcastType", 0);
        body.addProperty("color", 0);
        body.addProperty("time", 0);
        JsonObject notice = new JsonObject();
        notice.addProperty("type", "floatingScreen");
        notice.add("body", body);
        for (User u : c.data.users()) {
            if (u.online && u.id != me.id) {
                Message m = new Message();
                m.getMessageBaseElements().add(new CustomElement(notice.toString().getBytes(StandardCharsets.UTF_8)));
                IMStore.get().sendOnline("administrator", String.valueOf(u.id), m);
            }
        }
    }

    /**
     * TvResInfoItem, the floating notice of a gift (type 1): s1 the sender, s2 the verb, s3 the
     * receiver, s4 the gift and count, icon1 the sender's avatar, icon2 the gift's icon.
     */
    private static JsonObject barrageItem(Call c, User me, User to, Gift g, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", String.valueOf(me.id));
        o.addProperty("s1", me.nick);
        o.addProperty("s2", "送给");
        o.addProperty("s3", to.nick);
        o.addProperty("s4", g.name + "x" + count);
        o.addProperty("icon1", ObjectStore.address(c.data, me.avatar));
        o.addProperty("icon2", picture(c, g));
        o.addProperty("subtitle", "");
        o.addProperty("ttl", BARRAGE_MILLIS / 1000);
        o.addProperty("num", count);
        o.addProperty("type", 1);
        o.addProperty("url", "");
        o.addProperty("hasShow", false);
        o.addProperty("showProgress", 0);
        o.addProperty("isFinish", false);
        return o;
    }

    /** UserId: TvResInfo {a}, the floating notices of the gifts sent in the last BARRAGE_MILLIS. */
    private static Object barrage(Call c, Gifts gifts) throws ApiError {
        c.user();
        JsonArray list = new JsonArray();
        long since = System.currentTimeMillis() - BARRAGE_MILLIS;
        gifts.barrage.removeIf(b -> b.sentAt < since);
        for (Barrage b : gifts.barrage) {
            list.add(b.item);
        }
        JsonObject o = new JsonObject();
        o.add("a", list);
        return o;
    }

    /**
     * Gold, the answer to a gift sent: what it cost, the sender's new balance, who got it and, as level, the pair's
     * intimacy now (the chat reads it there, as it does from the backpack's answer).
     */
    static JsonObject gold(Call c, User me, Gift last, long total, int count, long intimacy, JsonArray successUsers) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", me.id);
        o.addProperty("amount", (int) total);
        o.addProperty("type", 0);
        o.addProperty("status", 1);
        o.addProperty("level", intimacy);
        o.addProperty("balance", me.gold);
        o.addProperty("giftName", last.name);
        o.add("giftBean", gift(c, last));
        o.addProperty("giftCount", count);
        o.addProperty("giftIcon", last.icon);
        o.addProperty("message", "");
        o.add("successUsers", successUsers);
        return o;
    }

    /** The intimacy level: one more for each tenfold (10, 100, 1000, ...). */
    static int level(long intimacy) {
        int lv = 0;
        for (long step = 10; intimacy >= step && lv < 9; step *= 10) {
            lv++;
        }
        return lv;
    }

    /** The intimacy a level starts at: 0, 10, 100, ... */
    private static long levelStart(int lv) {
        return lv == 0 ? 0 : (long) Math.pow(10, lv);
    }

    /** What the pair still needs to reach the next level; 0 at the top level. */
    static long toNextLevel(long intimacy) {
        int lv = level(intimacy);
        return lv >= 9 ? 0 : levelStart(lv + 1) - intimacy;
    }

    /** The intimacy two users need before they can send each other images. */
    static final int IMAGE_UNLOCK_INTIMACY = 10;

    /** The replies the chat page offers to send with one tap. */
    private static final String[] QUICK_REPLIES = {"你好呀，很高兴认识你", "在忙什么呢？", "我们可以聊聊吗"};

    /**
     * QuickTipsRequest {a: me, b: the other user}: the chat page's header about the other user
     * (e the coins a video minute costs, k the other's age, l city, job and height as saved in the
     * profile, r the pair's intimacy, u the intimacy images need, tName the other's nickname (the
     * remark page shows it as 原昵称; the app keeps the remark it sets), z the other's avatar, a whole
     * address).
     */
    private static Object imPageInfo(Call c) throws ApiError {
        User me = c.user();
        User to = other(c, "b");
        long intimacy = c.data.intimacy(me.id, to.id);
        int lv = level(intimacy);
        JsonObject o = new JsonObject();
        o.addProperty("e", PricePath.callPrice(to));
        o.addProperty("r", intimacy);
        o.addProperty("u", IMAGE_UNLOCK_INTIMACY);
        o.addProperty("k", to.age);
        o.addProperty("l", to.city);
        o.addProperty("z", ObjectStore.address(c.data, to.avatar));
        JsonObject base = ProfilePath.base(to.id);
        o.addProperty("job", base.get("j").getAsString());
        o.addProperty("height", base.get("b").getAsInt());
        o.addProperty("tName", to.nick);
        o.addProperty("targetUserId", to.id);
        o.addProperty("payUserId", me.sex == 1 ? me.id : to.id);
        o.add("guardInfo", RelationPath.guardInfo(c.data, me, to));
        o.addProperty("vipA", to.vip);
        o.addProperty("isOnline", to.online);
        o.addProperty("followState", ProfilePath.follows(me.id, to.id) ? 1 : 0);
        o.addProperty("hideState", 0);
        o.addProperty("blacklisted", ProfilePath.blocked(me.id, to.id));
        o.addProperty("intimacyLevel", lv);
        o.addProperty("nextIntimacy", toNextLevel(intimacy));
        o.add("topicList", new JsonArray());
        JsonArray replies = new JsonArray();
        for (String text : QUICK_REPLIES) {
            replies.add(text);
        }
        o.add("quickReplyTextList", replies);
        return o;
    }

    /**
     * sendImMessageRequest {fromUserId/a, toUserId/b, content/c, extra/d, msgType/e}: each message
     * adds one to the pair's intimacy; LiveAct carries the new value. A text needs content.
     */
    private static Object sendMessage(Call c) throws ApiError {
        User me = c.user();
        User to = other(c, "toUserId", "b");
        if (ProfilePath.blocked(me.id, to.id)) {
            throw new ApiError(BackendServer.FAIL, "对方已将你拉黑");
        }
        // msgType 1 is text; an image (2) carries its file, a voice (3) or GIF (5) message no text
        if (c.num(1, "msgType", "e") == 1 && c.str("content", "c").isEmpty()) {
            throw new ApiError(BackendServer.FAIL, "消息不能为空");
        }
        long intimacy = c.data.addIntimacy(me.id, to.id, 1);
        JsonObject o = new JsonObject();
        o.addProperty("a", me.id);
        o.addProperty("b", to.id);
        o.addProperty("timeout", 0);
        o.addProperty("c", System.currentTimeMillis());
        o.addProperty("d", level(intimacy));
        o.addProperty("e", intimacy);
        o.addProperty("isChat", true);
        o.addProperty("m", to.id);
        o.addProperty("n", 0);
        o.addProperty("uuid", UUID.randomUUID().toString());
        o.addProperty("t", false);
        o.addProperty("u1", false);
        return o;
    }
}
