// Backend stand-in: wallet and follow endpoints the profile, chat and gift jobs call, answered from memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import backend.BackendData.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/** core/userPackage (the coin balance) and core/follow. */
final class ProfilePath {
    private ProfilePath() {
    }

    /** Who follows whom: follower id to the ids followed. */
    private static final Map<Long, Set<Long>> FOLLOWS = new ConcurrentHashMap<>();

    /** True when follower follows the other user. */
    static boolean follows(long follower, long followed) {
        Set<Long> set = FOLLOWS.get(follower);
        return set != null && set.contains(followed);
    }

    static void register(BackendServer s) {
        s.on("core/userPackage", ProfilePath::userPackage);
        s.on("core/follow", ProfilePath::follow);
        s.on("core/unFollow", ProfilePath::unfollow);
        s.on("core/blacklist", ProfilePath::block);
        s.on("core/homePageInfo", ProfilePath::homePage);
    }

    /**
     * PersonaRequest {a: me, b: the user shown}: PersonaRespond with the user's card and what a call
     * to them takes: a nick, l avatar, b sex, m/n/v6 the video/voice/special
     * price a minute, o "voice#video" (1 each: can be called), sta 1 while in a call, payUserId the
     * caller (calls are paid by the caller); c1 asks the payer (e1) to confirm the price before the
     * call, with d1 under it, and f1 names a user whose calls are free (none).
     */
    private static Object homePage(Call c) throws ApiError {
        User me = c.user();
        User u = ChatPath.other(c, "b");
        RelationPath.visit(me.id, u.id);
        JsonObject o = new JsonObject();
        o.addProperty("a", u.nick);
        o.addProperty("l", u.avatar);
        o.addProperty("b", u.sex);
        o.addProperty("m", (int) CallPath.PRICE_PER_MINUTE);
        o.addProperty("n", (int) CallPath.PRICE_PER_MINUTE);
        o.addProperty("v6", (int) CallPath.PRICE_PER_MINUTE);
        o.addProperty("v5", 1);
        o.addProperty("o", u.online ? "1#1" : "0#0");
        o.addProperty("sta", CallPath.inCall(u.id) ? 1 : 0);
        o.addProperty("ban", u.banned ? 1 : 0);
        o.addProperty("logout", 0);
        o.addProperty("payUserId", me.id);
        o.addProperty("c1", true);
        o.addProperty("e1", me.id);
        o.addProperty("d1", "余额不足时通话将自动挂断");
        o.addProperty("f1", 0);
        o.addProperty("isVip", u.vip);
        o.addProperty("intimacyLev", ChatPath.level(c.data.intimacy(me.id, u.id)));
        o.add("p", new JsonArray());
        o.add("q", new JsonArray());
        return o;
    }

    /** Who blocks whom: user id to the ids blocked. */
    private static final Map<Long, Set<Long>> BLOCKS = new ConcurrentHashMap<>();

    /** True when the first user has blocked the second. */
    static boolean blocks(long blocker, long blocked) {
        Set<Long> set = BLOCKS.get(blocker);
        return set != null && set.contains(blocked);
    }

    /** True when one of the two users has blocked the other. */
    static boolean blocked(long a, long b) {
        return blocks(a, b) || blocks(b, a);
    }

    /** CancelFollow {userId/a, targetUserId/b}. */
    private static Object unfollow(Call c) throws ApiError {
        User me = c.user();
        long target = c.num(0, "targetUserId", "b");
        Set<Long> followed = FOLLOWS.get(me.id);
        if (followed == null || !followed.remove(target)) {
            throw new ApiError(BackendServer.FAIL, "未关注该用户");
        }
        return null;
    }

    /** AddBlack {a: me, b: the user to block}: blocking also ends following either way. */
    private static Object block(Call c) throws ApiError {
        User me = c.user();
        User other = ChatPath.other(c, "b");
        BLOCKS.computeIfAbsent(me.id, k -> ConcurrentHashMap.newKeySet()).add(other.id);
        Set<Long> mine = FOLLOWS.get(me.id);
        if (mine != null) {
            mine.remove(other.id);
        }
        Set<Long> theirs = FOLLOWS.get(other.id);
        if (theirs != null) {
            theirs.remove(me.id);
        }
        return null;
    }

    /** UserMoney of the caller: its coin balance and account state. */
    private static Object userPackage(Call c) throws ApiError {
        User u = c.user();
        JsonObject o = new JsonObject();
        o.addProperty("balance", u.gold);
        o.addProperty("income", 0);
        o.addProperty("coins", (int) Math.min(Integer.MAX_VALUE, u.gold));
        o.addProperty("gems", 0);
        o.addProperty("points", 0);
        o.addProperty("vip", u.vip);
        o.addProperty("lastPayTime", 0);
        o.addProperty("nickname", u.nick);
        o.addProperty("certified", false);
        o.addProperty("banned", u.banned);
        o.addProperty("rank", 0);
        o.add("tags", new JsonArray());
        o.addProperty("visitorName", "");
        o.addProperty("frozenBalance", 0);
        o.addProperty("totalIncome", 0);
        o.addProperty("totalExpense", 0);
        o.addProperty("dailyLimit", 0);
        o.addProperty("monthlyLimit", 0);
        return o;
    }

    /** Follow {a: follower, b: ids to follow}: FollowResult {a: how many are now followed, b: message}. */
    private static Object follow(Call c) throws ApiError {
        User me = c.user();
        JsonElement ids = c.body.get("b");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            throw new ApiError(BackendServer.FAIL, "请选择关注的用户");
        }
        Set<Long> followed = FOLLOWS.computeIfAbsent(me.id, k -> ConcurrentHashMap.newKeySet());
        int added = 0;
        for (JsonElement e : ids.getAsJsonArray()) {
            long id = e.getAsLong();
            if (id != me.id && c.data.user(id) != null && followed.add(id)) {
                added++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("a", added);
        o.addProperty("b", added > 0 ? "关注成功" : "已关注");
        return o;
    }
}
