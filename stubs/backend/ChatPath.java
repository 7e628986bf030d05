// Backend stand-in: the endpoints of one-to-one chat and gifts (chat page info, message billing, gift list, sending a gift), answered from memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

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

    static void register(BackendServer s) {
        s.on("core/itemListV2", ChatPath::giftList);
        s.on("core/family/giftList", ChatPath::giftList);
        s.on("core/sendGift", ChatPath::sendGift);
        s.on("im/getImPageInfo", ChatPath::imPageInfo);
        s.on("im/sendImMessageV2", ChatPath::sendMessage);
        s.on("core/serverInfo", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("a", System.currentTimeMillis());
            return o;
        });
        s.on("core/intimacy/get", ChatPath::intimacy);
        s.on("core/batchUserInfoV2", ChatPath::batchUserInfo);
    }

    private static JsonObject intimacyUser(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("name", u.nick);
        o.addProperty("icon", u.avatar);
        o.addProperty("speed", "");
        o.addProperty("status", u.online ? 1 : 0);
        return o;
    }

    /** LongLongRequest {a: me, b: the other user}: IntimacyBean of the pair. */
    private static Object intimacy(Call c) throws ApiError {
        User me = c.user();
        User to = other(c, "b");
        long intimacy = c.data.intimacy(me.id, to.id);
        int lv = level(intimacy);
        JsonObject o = new JsonObject();
        o.add("user", intimacyUser(me));
        o.add("tagUser", intimacyUser(to));
        o.addProperty("intimacy", intimacy);
        o.addProperty("nextIntimacy", lv >= 9 ? intimacy : (long) Math.pow(10, lv + 1));
        o.addProperty("intimacyLevel", lv);
        o.add("taskList", new JsonArray());
        o.add("intimacyConfigList", new JsonArray());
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
            o.addProperty("o", u.avatar);
            o.addProperty("p", u.nick);
            o.addProperty("userCoverIcon", "");
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("levelList", list);
        return o;
    }

    /** The other user named under the first present key; code 1 when there is none. */
    static User other(Call c, String... keys) throws ApiError {
        User u = c.data.user(c.num(0, keys));
        if (u == null) {
            throw new ApiError(BackendServer.FAIL, "用户不存在");
        }
        return u;
    }

    private static JsonObject gift(Gift g) {
        JsonObject o = new JsonObject();
        o.addProperty("a", g.id);
        // price as "unit:count", which the panel multiplies out
        o.addProperty("b", g.price + ":1");
        o.addProperty("c", g.name);
        o.addProperty("e", 0);
        o.addProperty("f", g.icon);
        return o;
    }

    /** GiftListInfo: the catalogue as the hot and the full list. */
    private static Object giftList(Call c) throws ApiError {
        c.user();
        JsonArray all = new JsonArray();
        for (Gift g : c.data.gifts()) {
            all.add(gift(g));
        }
        JsonObject o = new JsonObject();
        o.addProperty("page", 1);
        o.add("hotGifts", all);
        o.add("newGifts", new JsonArray());
        o.add("luckyGifts", new JsonArray());
        o.add("giftList", all);
        o.addProperty("version", c.data.gifts().size());
        o.addProperty("title", "礼物");
        o.add("vipGifts", new JsonArray());
        o.add("backpackGifts", new JsonArray());
        o.add("propPackage", new JsonArray());
        return o;
    }

    /**
     * SendGift {a: sender, b: ["giftId:count", ...], c: receiver, d: page}: the coins go from the
     * sender to the receiver's income and into their intimacy; Gold tells the new balance.
     */
    private static Object sendGift(Call c) throws ApiError {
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
        long intimacy = c.data.addIntimacy(me.id, to.id, total);
        counts.forEach((id, n) -> c.data.giftsReceived(to.id).merge(id, n, Integer::sum));
        JsonObject o = new JsonObject();
        o.addProperty("userId", me.id);
        o.addProperty("amount", (int) total);
        o.addProperty("type", 0);
        o.addProperty("status", 1);
        o.addProperty("level", level(intimacy));
        o.addProperty("balance", me.gold);
        o.addProperty("giftName", last.name);
        o.add("giftBean", gift(last));
        o.addProperty("giftCount", count);
        o.addProperty("giftIcon", last.icon);
        o.addProperty("message", "");
        JsonArray ok = new JsonArray();
        ok.add(to.id);
        o.add("successUsers", ok);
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

    /** The intimacy two users need before they can send each other images. */
    static final int IMAGE_UNLOCK_INTIMACY = 10;

    /** The replies the chat page offers to send with one tap. */
    private static final String[] QUICK_REPLIES = {"你好呀，很高兴认识你", "在忙什么呢？", "我们可以聊聊吗"};

    /**
     * QuickTipsRequest {a: me, b: the other user}: the chat page's header about the other user
     * (e the coins a video minute costs, r the pair's intimacy, u the intimacy images need).
     */
    private static Object imPageInfo(Call c) throws ApiError {
        User me = c.user();
        User to = other(c, "b");
        long intimacy = c.data.intimacy(me.id, to.id);
        int lv = level(intimacy);
        JsonObject o = new JsonObject();
        o.addProperty("e", CallPath.PRICE_PER_MINUTE);
        o.addProperty("r", intimacy);
        o.addProperty("u", IMAGE_UNLOCK_INTIMACY);
        o.addProperty("tName", to.nick);
        o.addProperty("targetUserId", to.id);
        o.addProperty("payUserId", me.sex == 1 ? me.id : to.id);
        o.addProperty("vipA", to.vip);
        o.addProperty("isOnline", to.online);
        o.addProperty("followState", ProfilePath.follows(me.id, to.id) ? 1 : 0);
        o.addProperty("hideState", 0);
        o.addProperty("blacklisted", ProfilePath.blocked(me.id, to.id));
        o.addProperty("intimacyLevel", lv);
        o.addProperty("nextIntimacy", lv >= 9 ? intimacy : (long) Math.pow(10, lv + 1));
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
