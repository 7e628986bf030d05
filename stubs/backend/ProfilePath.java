// Backend stand-in: wallet and follow endpoints the profile, chat and gift jobs call, answered from memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import backend.BackendData.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/**
 * core/userPackage (the coin balance), follows, the blacklist and each user's profile: its page,
 * likes, the fields the user edits, album, introduction, video covers and greeting templates.
 */
final class ProfilePath {
    /** What the user has set on the profile, beyond the account's own fields. */
    static final class Profile {
        /** EditUserBaseInfo a..v: relationship, height, weight, income, education, character and
         *  hobby tags ("#"-joined), star sign, hometown, job, figure, ... (m, o: -1 unset). */
        final JsonObject base = new JsonObject();
        /** The love declaration. */
        String love = "";
        /** Likes of the profile, and who liked it on which day. */
        int likes;
        final Set<String> likedOn = ConcurrentHashMap.newKeySet();
        final List<JsonObject> album = new ArrayList<>();

        Profile() {
            for (char k = 'a'; k <= 'v'; k++) {
                base.addProperty(String.valueOf(k), "");
            }
            for (String k : new String[] {"b", "c"}) {
                base.addProperty(k, 0);
            }
            for (String k : new String[] {"m", "o"}) {
                base.addProperty(k, -1);
            }
        }
    }

    private final Map<Long, Profile> profiles = new ConcurrentHashMap<>();

    private ProfilePath() {
    }

    Profile profile(long userId) {
        return profiles.computeIfAbsent(userId, k -> new Profile());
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
        ProfilePath p = new ProfilePath();
        s.on("core/homePageInfo", p::homePage);
        s.on("core/dataLike", p::like);
        s.on("core/getNextUserList", ProfilePath::nextUsers);
        s.on("core/version-380/get-user-co-report-vo", ProfilePath::coReport);
    }

    /**
     * PersonaRequest {a: me, b: the user shown}: PersonaRespond with the user's card and what a call
     * to them takes: a nick, b sex, c age, d 1 when I follow them, e city, l avatar, p album
     * photos, t1 love declaration, base the edited fields, y 1 when I have blocked them, m/n/v6
     * the video/voice/special price a minute, o "voice#video" (1 each: can be called), sta 1
     * while in a call, payUserId the caller (calls are paid by the caller), homepageLike and
     * homepageCanLike the page's likes.
     */
    private Object homePage(Call c) throws ApiError {
        User me = c.user();
        User u = ChatPath.other(c, "b");
        RelationPath.visit(me.id, u.id);
        Profile p = profile(u.id);
        JsonObject o = new JsonObject();
        for (String k : new String[] {"f", "i", "w", "x", "vip", "videoCover", "videoCoverThumb", "voiceSign",
                "connectTel", "d1", "n1", "o1", "p1", "q1", "ic", "im", "remark", "userCoverIcon", "ipLocation",
                "likeReward", "reportH5"}) {
            o.addProperty(k, "");
        }
        for (String k : new String[] {"r", "s", "u", "v", "z", "newTag", "hideLev", "charmLev", "showLocation",
                "voiceTime", "voicePlay", "telStatus", "connectPrice", "showTag", "guardDays", "guardSurplusDays",
                "rechargeGold", "giveGold", "callGiveGold", "guardNum", "a1", "b1", "e1", "f1", "g1", "h1", "i1",
                "l1", "m1", "u1", "v1", "quickMatchPrice", "voiceLike"}) {
            o.addProperty(k, 0);
        }
        o.addProperty("a", u.nick);
        o.addProperty("b", u.sex);
        o.addProperty("c", u.age);
        o.addProperty("d", follows(me.id, u.id) ? 1 : 0);
        o.addProperty("e", u.city);
        o.addProperty("l", u.avatar);
        o.addProperty("t1", p.love);
        o.add("base", p.base);
        o.addProperty("y", BLOCKS.getOrDefault(me.id, Set.of()).contains(u.id) ? 1 : 0);
        o.addProperty("m", (int) CallPath.PRICE_PER_MINUTE);
        o.addProperty("n", (int) CallPath.PRICE_PER_MINUTE);
        o.addProperty("v6", (int) CallPath.PRICE_PER_MINUTE);
        o.addProperty("v5", 1);
        o.addProperty("o", u.online ? "1#1" : "0#0");
        o.addProperty("sta", CallPath.inCall(u.id) ? 1 : 0);
        o.addProperty("ban", u.banned ? 1 : 0);
        o.addProperty("logout", 0);
        o.addProperty("payUserId", me.id);
        o.addProperty("isVip", u.vip);
        o.addProperty("intimacyLev", ChatPath.level(c.data.intimacy(me.id, u.id)));
        o.addProperty("homepageLike", p.likes);
        o.addProperty("homepageCanLike", me.id != u.id && !p.likedOn.contains(me.id + "@" + LocalDate.now()));
        o.addProperty("voiceCanLike", false);
        JsonArray photos = new JsonArray();
        p.album.forEach(photo -> photos.add(photo.get("b")));
        o.add("p", photos);
        o.add("q", new JsonArray());
        o.add("q3", new JsonArray());
        o.add("s1", new JsonArray());
        JsonObject guard = new JsonObject();
        guard.add("guardPayItem", new JsonArray());
        for (String k : new String[] {"payDesc", "bottomDesc", "icon", "name"}) {
            guard.addProperty(k, "");
        }
        guard.addProperty("guard", 0);
        guard.addProperty("a", 0);
        guard.addProperty("b", false);
        o.add("guardInfo", guard);
        return o;
    }

    /**
     * DataLikeRequest {userId, targetUserId, type: 1 the profile page}: one like a day from each
     * user, not of one's own page; a second is refused (the app then says it was liked today).
     */
    private Object like(Call c) throws ApiError {
        User me = c.user();
        User target = ChatPath.other(c, "targetUserId");
        Profile p = profile(target.id);
        if (me.id == target.id || !p.likedOn.add(me.id + "@" + LocalDate.now())) {
            throw new ApiError(BackendServer.FAIL, "今天已点过赞");
        }
        p.likes++;
        return null;
    }

    /** Test {a: me}: NextUserList {a: the ids of the other sex's users online}, to step through on their profiles. */
    private static Object nextUsers(Call c) throws ApiError {
        User me = c.user();
        JsonArray ids = new JsonArray();
        for (User u : c.data.users()) {
            if (u.sex != me.sex && u.online && !u.banned) {
                ids.add(u.id);
            }
        }
        JsonObject o = new JsonObject();
        o.add("a", ids);
        return o;
    }

    /**
     * UserCoReportReq {userId, tagUserId}: the pair's personality report; no one here has taken the
     * test, so it carries no character report and the page offers the invitation.
     */
    private static Object coReport(Call c) throws ApiError {
        User me = c.user();
        User other = ChatPath.other(c, "tagUserId");
        JsonObject o = new JsonObject();
        o.addProperty("userId", me.id);
        o.addProperty("tagUserId", other.id);
        o.addProperty("userStatus", 0);
        o.addProperty("coStatus", 0);
        o.addProperty("tagUserStatus", 0);
        o.addProperty("avgScore", 0);
        o.addProperty("userIcon", me.avatar);
        o.addProperty("tagUserIcon", other.avatar);
        o.addProperty("h5Url", "");
        o.addProperty("h5Url1", "");
        return o;
    }

    /** Who blocks whom: user id to the ids blocked. */
    private static final Map<Long, Set<Long>> BLOCKS = new ConcurrentHashMap<>();

    /** True when one of the two users has blocked the other. */
    static boolean blocked(long a, long b) {
        Set<Long> ofA = BLOCKS.get(a);
        Set<Long> ofB = BLOCKS.get(b);
        return (ofA != null && ofA.contains(b)) || (ofB != null && ofB.contains(a));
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

    /**
     * AddBlack {a: me, b: the other user}: blocks them, or unblocks one already blocked (the app
     * flips its state on each success); blocking also ends following either way.
     */
    private static Object block(Call c) throws ApiError {
        User me = c.user();
        User other = ChatPath.other(c, "b");
        Set<Long> blocked = BLOCKS.computeIfAbsent(me.id, k -> ConcurrentHashMap.newKeySet());
        if (blocked.remove(other.id)) {
            return null;
        }
        blocked.add(other.id);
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
