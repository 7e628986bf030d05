// Backend stand-in: the relations between users (follow lists, visitors, call records, remark names, guards, medals,
// the chat's more-functions panel), answered from memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import backend.BackendData.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/** Lists are paged PAGE_SIZE to a page, newest first. */
final class RelationPath {
    private RelationPath() {
    }

    static final int PAGE_SIZE = 20;

    /** Who viewed whom: the viewed user's id to the visitors' ids and when they last came. */
    private static final Map<Long, Map<Long, Long>> VISITS = new ConcurrentHashMap<>();

    /** Remark names: the user's id to the ids they named and the names. */
    private static final Map<Long, Map<Long, String>> REMARKS = new ConcurrentHashMap<>();

    /** The user's own name for another user, "" when none is set. */
    static String remark(long owner, long other) {
        return REMARKS.getOrDefault(owner, new ConcurrentHashMap<>()).getOrDefault(other, "");
    }

    static void register(BackendServer s) {
        // A server starts with no visits and no remark names.
        VISITS.clear();
        REMARKS.clear();
        s.on("core/visiterList", RelationPath::visitors);
        s.on("core/delVisitor", RelationPath::deleteVisitors);
        s.on("core/callRecord", RelationPath::callRecords);
        s.on("core/myFollowList", RelationPath::relations);
        s.on("core/getManyRecordByUserId", RelationPath::guards);
        s.on("core/setFriendRemark", RelationPath::setRemark);
        s.on("core/guard", RelationPath::guard);
        s.on("core/rejectGuard", RelationPath::rejectGuard);
        s.on("core/userPersonalMedalList", RelationPath::medalList);
        s.on("core/moreFunctionConfig", c -> moreFunctions(s, c));
        s.on("core/version-380/invite", c -> {
            c.user();
            ChatPath.other(c, "tagUserId");
            throw new ApiError(BackendServer.FAIL, "完成性格测试后才能邀请TA哦");
        });
    }

    /** One guard: when it began and the days bought. */
    private static final class Guard {
        final long since = System.currentTimeMillis();
        int days;
    }

    /** Each backend's guards: the guarded woman's id to her guardians' ids and their guards. */
    private static final Map<BackendData, Map<Long, Map<Long, Guard>>> GUARDS = Collections.synchronizedMap(new WeakHashMap<>());

    private static Map<Long, Guard> guardsOf(BackendData data, long guarded) {
        return GUARDS.computeIfAbsent(data, k -> new ConcurrentHashMap<>()).computeIfAbsent(guarded, k -> new ConcurrentHashMap<>());
    }

    /** The guard packages, as GuardManager reads them: price in yuan, -, days, coins, words. */
    private static final String[] GUARD_ITEMS = {"68:x:7:520:7天", "128:x:15:990:15天", "258:x:30:1880:30天"};

    private static Guard guardOf(BackendData data, long guardian, long guarded) {
        return guardsOf(data, guarded).get(guardian);
    }

    private static long guardedDays(Guard g) {
        return g == null ? 0 : (System.currentTimeMillis() - g.since) / 86_400_000L + 1;
    }

    /** Each backend's open guard invitations: the inviting woman's id to the men invited and the package's fields. */
    private static final Map<BackendData, Map<Long, Map<Long, String[]>>> INVITES = Collections.synchronizedMap(new WeakHashMap<>());

    private static Map<Long, String[]> invitesOf(BackendData data, long woman) {
        return INVITES.computeIfAbsent(data, k -> new ConcurrentHashMap<>()).computeIfAbsent(woman, k -> new ConcurrentHashMap<>());
    }

    /**
     * GuardInfo of the pair for the viewer, about the other user u: guard 1 when the man of a man
     * and a woman does not guard her yet, 2 when he does (enabled: he extends it), 0 for two of one sex.
     */
    static JsonObject guardInfo(BackendData data, User me, User u) {
        Guard g = me.sex == 1 ? guardOf(data, me.id, u.id) : guardOf(data, u.id, me.id);
        JsonObject info = new JsonObject();
        JsonArray items = new JsonArray();
        for (String item : GUARD_ITEMS) {
            items.add(item);
        }
        info.add("guardPayItem", items);
        info.addProperty("payDesc", me.sex == 1 ? "守护" + u.nick + "，让她感受你的心意" : "邀请" + u.nick + "守护你");
        info.addProperty("bottomDesc", "");
        info.addProperty("icon", ObjectStore.address(data, u.avatar));
        info.addProperty("name", u.nick);
        info.addProperty("guard", me.sex == u.sex ? 0 : g == null ? 1 : 2);
        info.addProperty("level", guardedDays(g));
        info.addProperty("enabled", g != null);
        return info;
    }

    /** The profile's guard fields: the guard info, the viewer's coins, the days guarded and left. */
    static void addGuardInfo(BackendData data, JsonObject o, User me, User u) {
        Guard g = guardOf(data, me.id, u.id);
        o.add("guardInfo", guardInfo(data, me, u));
        o.addProperty("rechargeGold", me.gold);
        o.addProperty("guardDays", guardedDays(g));
        o.addProperty("guardSurplusDays", g == null ? 0 : g.days - guardedDays(g) + 1);
    }

    /**
     * OpenGuardRequest {roomId: me, targetUid: the other, months: the package's days}: a man's guard
     * of a woman, paid from his coins; a woman's invitation to a man, sent to him as a chatguard
     * card (action 20, or 21 to extend his guard) with the package's days, coins and price.
     */
    private static Object guard(Call c) throws ApiError {
        User me = c.user();
        User to = ChatPath.other(c, "targetUid", "b");
        String[] item = null;
        for (String i : GUARD_ITEMS) {
            if (i.split(":")[2].equals(String.valueOf(c.num(0, "months", "c")))) {
                item = i.split(":");
            }
        }
        if (item == null || me.sex == to.sex) {
            throw new ApiError(BackendServer.FAIL, "无法开通守护");
        }
        if (me.sex == 0) {
            invitesOf(c.data, me.id).put(to.id, item);
            JsonObject card = new JsonObject();
            card.addProperty("businessID", "chatguard");
            card.addProperty("action", guardOf(c.data, to.id, me.id) == null ? 20 : 21);
            card.addProperty("requestUser", me.id);
            card.addProperty("viewDays", Integer.parseInt(item[2]));
            card.addProperty("viewGold", Integer.parseInt(item[3]));
            card.addProperty("viewPrice", item[0]);
            card.addProperty("goodsId", Integer.parseInt(item[2]));
            Message m = new Message();
            m.getMessageBaseElements().add(new CustomElement(card.toString().getBytes(StandardCharsets.UTF_8)));
            IMStore.get().sendAs(String.valueOf(me.id), me.nick, ObjectStore.address(c.data, me.avatar), String.valueOf(to.id), m);
            return null;
        }
        if (!c.data.pay(me, to, Long.parseLong(item[3]))) {
            throw new ApiError(BackendServer.BALANCE_LOW, "余额不足，请充值");
        }
        guardsOf(c.data, to.id).computeIfAbsent(me.id, k -> new Guard()).days +=
                Integer.parseInt(item[2]);
        invitesOf(c.data, to.id).remove(me.id);
        return null;
    }

    /** PersonaRequest {a: me, b: the woman who invited me}: her invitation is declined and ends. */
    private static Object rejectGuard(Call c) throws ApiError {
        User me = c.user();
        User her = ChatPath.other(c, "b");
        if (invitesOf(c.data, her.id).remove(me.id) == null) {
            throw new ApiError(BackendServer.FAIL, "守护邀请已失效");
        }
        return null;
    }

    /**
     * SetFriendRemark {a: me, b: the other user, c: the name; empty clears it}: kept, and set on the user's IM friend
     * (the page has removed the IM friend before it asks).
     */
    private static Object setRemark(Call c) throws ApiError {
        User me = c.user();
        User other = ChatPath.other(c, "b");
        String name = c.str("c").trim();
        Map<Long, String> mine = REMARKS.computeIfAbsent(me.id, k -> new ConcurrentHashMap<>());
        if (name.isEmpty()) {
            mine.remove(other.id);
        } else {
            mine.put(other.id, name);
        }
        IMStore.get().setFriendRemark(String.valueOf(me.id), String.valueOf(other.id), name);
        return null;
    }

    /** Whether the user belongs in the list of that type: 1 friends, 2 followed, 3 followers, 4 blocked, 5 intimate. */
    private static boolean inList(Call c, int type, User me, User u) {
        boolean iFollow = ProfilePath.follows(me.id, u.id);
        boolean followsMe = ProfilePath.follows(u.id, me.id);
        switch (type) {
            case 1:
                return iFollow && followsMe;
            case 2:
                return iFollow;
            case 3:
                return followsMe;
            case 4:
                return ProfilePath.blocks(me.id, u.id);
            default:
                return c.data.intimacy(me.id, u.id) > 0;
        }
    }

    /** The users the user's list of that type holds (relations() pages them; the mine tab counts them). */
    static List<User> listed(Call c, User me, int type) {
        List<User> users = new ArrayList<>();
        for (User u : c.data.users()) {
            if (u.id != me.id && inList(c, type, me, u)) {
                users.add(u);
            }
        }
        return users;
    }

    /**
     * RelationRequest {a: me, b: list type, c: page}: RelationList {a: the users as Relation (a id,
     * b nick, c avatar, d sex, g remark, h intimacy, i VIP, k/l followed by me, m online, n sign),
     * b pages, c page, d count}; the intimate list goes by intimacy, highest first.
     */
    private static Object relations(Call c) throws ApiError {
        User me = c.user();
        int type = (int) c.num(5, "b");
        List<User> users = listed(c, me, type);
        users.sort((x, y) -> Long.compare(c.data.intimacy(me.id, y.id), c.data.intimacy(me.id, x.id)));
        List<JsonObject> all = new ArrayList<>();
        for (User u : users) {
            boolean iFollow = ProfilePath.follows(me.id, u.id);
            JsonObject o = new JsonObject();
            o.addProperty("a", u.id);
            o.addProperty("b", u.nick);
            o.addProperty("c", ObjectStore.address(c.data, u.avatar));
            o.addProperty("d", u.sex);
            o.addProperty("e", 0);
            o.addProperty("f", u.age);
            o.addProperty("g", remark(me.id, u.id));
            o.addProperty("h", c.data.intimacy(me.id, u.id));
            o.addProperty("i", u.vip);
            o.addProperty("k", iFollow);
            o.addProperty("j", false);
            o.addProperty("count", 0);
            o.addProperty("msg", "");
            o.addProperty("l", iFollow);
            o.addProperty("m", u.online);
            o.addProperty("n", u.sign);
            o.addProperty("o", 0);
            o.addProperty("p", "");
            all.add(o);
        }
        JsonObject page = page(all, (int) c.num(1, "c"), "a", "b", "c");
        page.addProperty("d", all.size());
        return page;
    }

    /** The guard the user's guard list shows for u: u's of a woman, a man's of u. */
    private static Guard listedGuard(BackendData data, User me, User u) {
        return me.sex == 0 ? guardOf(data, u.id, me.id) : guardOf(data, me.id, u.id);
    }

    /** How many guards the user's guard list holds, as guards() lists them. */
    static int guardCount(BackendData data, User me) {
        int n = 0;
        for (User u : data.users()) {
            n += listedGuard(data, me, u) != null ? 1 : 0;
        }
        return n;
    }

    /**
     * GuardRequest {targetId: me, days: page}: GuardRecordList {records, page, total} of a woman's
     * guardians, or of the women a man guards, longest guarded first.
     */
    private static Object guards(Call c) throws ApiError {
        User me = c.user();
        List<JsonObject> all = new ArrayList<>();
        for (User u : c.data.users()) {
            Guard g = listedGuard(c.data, me, u);
            if (g == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("userId", u.id);
            o.addProperty("name", u.nick);
            o.addProperty("icon", ObjectStore.address(c.data, u.avatar));
            o.addProperty("age", u.age);
            o.addProperty("city", u.city);
            o.addProperty("job", "");
            o.addProperty("birthDay", "");
            o.addProperty("guardDays", guardedDays(g));
            o.addProperty("guardSurplusDays", String.valueOf(g.days - guardedDays(g) + 1));
            o.addProperty("startTime", date(g.since));
            o.addProperty("endTime", date(g.since + g.days * 86_400_000L));
            all.add(o);
        }
        all.sort((x, y) -> Long.compare(y.get("guardDays").getAsLong(), x.get("guardDays").getAsLong()));
        return page(all, (int) c.num(1, "days", "b"), "records", "total", "page");
    }

    /** The medals: name, what lights it, and how much of that it takes. */
    static final String[][] MEDALS = {
        {"人气新星", "被1位用户喜欢即可点亮", "1"}, {"收礼达人", "累计收到10个礼物即可点亮", "10"}, {"亲密挚友", "与一位好友亲密度达到100即可点亮", "100"}};

    /** The object store's key of a medal's picture. */
    static String medalPicture(int i) {
        return "client/medal/img/" + (i + 1) + ".png";
    }

    /** How far the user is on each medal: followers, gifts received, the highest intimacy. */
    private static long[] medalProgress(BackendData data, User u) {
        long followers = 0;
        long intimacy = 0;
        for (User x : data.users()) {
            followers += x.id != u.id && ProfilePath.follows(x.id, u.id) ? 1 : 0;
            intimacy = x.id == u.id ? intimacy : Math.max(intimacy, data.intimacy(u.id, x.id));
        }
        long gifts = data.giftsReceived(u.id).values().stream().mapToLong(Integer::longValue).sum();
        return new long[] {followers, gifts, intimacy};
    }

    /** The user's medals as the profile's MedalBean {img, name, status: 1 lit}. */
    static JsonArray medalBeans(BackendData data, User u) {
        long[] progress = medalProgress(data, u);
        JsonArray list = new JsonArray();
        for (int i = 0; i < MEDALS.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("img", ObjectStore.address(data, medalPicture(i)));
            o.addProperty("name", MEDALS[i][0]);
            o.addProperty("status", progress[i] >= Long.parseLong(MEDALS[i][2]) ? 1 : 0);
            list.add(o);
        }
        return list;
    }

    /**
     * MediaListRequest {a: me, b: the user}: MedalResponse of the user's medals (MedalItemResponse:
     * progress, and the share of all users who have lit each), with how many are lit.
     */
    private static Object medalList(Call c) throws ApiError {
        c.user();
        User u = ChatPath.other(c, "b");
        long[] progress = medalProgress(c.data, u);
        int[] owners = new int[MEDALS.length];
        for (User x : c.data.users()) {
            long[] p = medalProgress(c.data, x);
            for (int i = 0; i < MEDALS.length; i++) {
                owners[i] += p[i] >= Long.parseLong(MEDALS[i][2]) ? 1 : 0;
            }
        }
        JsonArray list = new JsonArray();
        int lit = 0;
        for (int i = 0; i < MEDALS.length; i++) {
            long total = Long.parseLong(MEDALS[i][2]);
            boolean on = progress[i] >= total;
            lit += on ? 1 : 0;
            JsonObject o = new JsonObject();
            o.addProperty("name", MEDALS[i][0]);
            o.addProperty("desc", MEDALS[i][1]);
            o.addProperty("img", ObjectStore.address(c.data, medalPicture(i)));
            o.addProperty("thumbImg", ObjectStore.address(c.data, medalPicture(i)));
            o.addProperty("url", "");
            o.addProperty("lightenTime", "");
            o.addProperty("ownershipRatio", String.valueOf(owners[i] * 100 / c.data.users().size()));
            o.addProperty("status", on ? 1 : 0);
            o.addProperty("jumpPage", 0);
            o.addProperty("currentSchedule", Math.min(progress[i], total));
            o.addProperty("totalSchedule", total);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("userHeadImg", ObjectStore.address(c.data, u.avatar));
        o.addProperty("userName", u.nick);
        o.addProperty("mediaTotal", MEDALS.length);
        o.addProperty("medialLighten", lit);
        o.add("userMediaList", list);
        return o;
    }

    /**
     * MoreFunctionRequest {userId, toUserId, familyId}: the chat's more panel, MoreFunctionConfig
     * rows: type 2 the personality test (its page as url), type 3 inviting to one's family, which
     * opens at the intimacy a family invitation takes.
     */
    private static Object moreFunctions(BackendServer s, Call c) throws ApiError {
        User me = c.user();
        User to = ChatPath.other(c, "toUserId");
        boolean close = c.data.intimacy(me.id, to.id) >= FamilyPath.INVITE_INTIMACY;
        JsonArray rows = new JsonArray();
        rows.add(moreFunction(2, "性格测试", MinePath.h5(s, "personality.html?userId=" + me.id), true, ""));
        rows.add(moreFunction(3, "邀请入家族", "", close, "亲密度达到" + FamilyPath.INVITE_INTIMACY + "才能邀请TA入家族"));
        return rows;
    }

    private static JsonObject moreFunction(int type, String name, String url, boolean use, String toast) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("url", url);
        o.addProperty("show", true);
        o.addProperty("use", use);
        o.addProperty("new", false);
        o.addProperty("icon", "");
        o.addProperty("name", name);
        o.addProperty("jumpType", 0);
        o.addProperty("toast", toast);
        return o;
    }

    /** A user opened another's profile page. */
    static void visit(long visitor, long viewed) {
        if (visitor != viewed) {
            VISITS.computeIfAbsent(viewed, k -> new ConcurrentHashMap<>()).put(visitor, System.currentTimeMillis());
        }
    }

    private static String date(long millis) {
        return millis == 0 ? "" : new SimpleDateFormat("MM-dd HH:mm").format(new Date(millis));
    }

    /** One page of a list under the keys its bean names: the items, the page count, the page. */
    private static JsonObject page(List<JsonObject> all, int page, String itemsKey, String pagesKey, String pageKey) {
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < all.size() && i < page * PAGE_SIZE; i++) {
            items.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.add(itemsKey, items);
        o.addProperty(pagesKey, Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        o.addProperty(pageKey, page);
        return o;
    }

    /** UserId {a: me}: the user's visitor records are cleared (the messages tab's 全部已读). */
    private static Object deleteVisitors(Call c) throws ApiError {
        VISITS.remove(c.user().id);
        return null;
    }

    /** HomeFollow {a: me, b: page}: visiterList of visiter {a id, b nick, c avatar, d age, e when, f city, j and k while I may still greet them}. */
    private static Object visitors(Call c) throws ApiError {
        User me = c.user();
        List<Map.Entry<Long, Long>> visits = new ArrayList<>(VISITS.getOrDefault(me.id, new ConcurrentHashMap<>()).entrySet());
        visits.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        List<JsonObject> all = new ArrayList<>();
        for (Map.Entry<Long, Long> v : visits) {
            User u = c.data.user(v.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("a", u.id);
            o.addProperty("b", u.nick);
            o.addProperty("c", ObjectStore.address(c.data, u.avatar));
            o.addProperty("d", u.age);
            o.addProperty("e", date(v.getValue()));
            o.addProperty("f", u.city);
            o.addProperty("g", "");
            o.addProperty("h", "");
            o.addProperty("i", false);
            o.addProperty("j", HomePath.canGreet(c.data, me, u));
            o.addProperty("k", HomePath.canGreet(c.data, me, u));
            o.addProperty("l", "");
            all.add(o);
        }
        return page(all, (int) c.num(1, "b"), "a", "b", "c");
    }

    /**
     * HomeFollow {a: me, b: page}: CallRecordList {records, total pages, page} of the user's calls,
     * each as CallRecordAdapter shows it: avatar the nick shown, nickname the avatar picture,
     * location the date, isVideo, duration the kind (1 placed and not answered, 2 missed,
     * 3 answered, 4 placed and talked), startTime the seconds talked, isMissed VIP, note a remark.
     */
    private static Object callRecords(Call c) throws ApiError {
        User me = c.user();
        List<JsonObject> all = new ArrayList<>();
        for (CallPath.Room r : CallPath.rooms()) {
            if (r.caller.id != me.id && r.callee.id != me.id) {
                continue;
            }
            boolean placed = r.caller.id == me.id;
            User other = placed ? r.callee : r.caller;
            long seconds = r.connectedAt == 0 || r.endedAt == 0 ? 0 : (r.endedAt - r.connectedAt) / 1000;
            JsonObject o = new JsonObject();
            o.addProperty("recordId", r.id);
            o.addProperty("userId", other.id);
            o.addProperty("avatar", other.nick);
            o.addProperty("nickname", ObjectStore.address(c.data, other.avatar));
            o.addProperty("location", date(r.connectedAt == 0 ? r.endedAt : r.connectedAt));
            o.addProperty("isVideo", r.type == 1);
            o.addProperty("duration", r.connectedAt == 0 ? (placed ? 1 : 2) : (placed ? 4 : 3));
            o.addProperty("status", r.ended ? 1 : 0);
            o.addProperty("startTime", seconds);
            o.addProperty("isMissed", other.vip);
            o.addProperty("isIncoming", false);
            o.addProperty("note", remark(me.id, other.id));
            all.add(0, o);
        }
        return page(all, (int) c.num(1, "b"), "records", "total", "page");
    }
}
