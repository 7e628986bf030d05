// Backend stand-in: the relations between users (follow lists, visitors, call records, remark names), answered from memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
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
        s.on("core/visiterList", RelationPath::visitors);
        s.on("core/callRecord", RelationPath::callRecords);
        s.on("core/myFollowList", RelationPath::relations);
        s.on("core/getManyRecordByUserId", RelationPath::guards);
        s.on("core/setFriendRemark", RelationPath::setRemark);
    }

    /** SetFriendRemark {a: me, b: the other user, c: the name; empty clears it}. */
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

    /**
     * RelationRequest {a: me, b: list type, c: page}: RelationList {a: the users as Relation (a id,
     * b nick, c avatar, d sex, g remark, h intimacy, i VIP, k/l followed by me, m online, n sign),
     * b pages, c page, d count}; the intimate list goes by intimacy, highest first.
     */
    private static Object relations(Call c) throws ApiError {
        User me = c.user();
        int type = (int) c.num(5, "b");
        List<User> users = new ArrayList<>();
        for (User u : c.data.users()) {
            if (u.id != me.id && inList(c, type, me, u)) {
                users.add(u);
            }
        }
        users.sort((x, y) -> Long.compare(c.data.intimacy(me.id, y.id), c.data.intimacy(me.id, x.id)));
        List<JsonObject> all = new ArrayList<>();
        for (User u : users) {
            boolean iFollow = ProfilePath.follows(me.id, u.id);
            JsonObject o = new JsonObject();
            o.addProperty("a", u.id);
            o.addProperty("b", u.nick);
            o.addProperty("c", u.avatar);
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

    /** GuardRequest {a: me, b: page}: GuardRecordList {records, page, total} of the users the caller guards. */
    private static Object guards(Call c) throws ApiError {
        c.user();
        return page(new ArrayList<>(), (int) c.num(1, "b"), "records", "total", "page");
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

    /** HomeFollow {a: me, b: page}: visiterList of visiter {a id, b nick, c avatar, d age, e when, f city}. */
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
            o.addProperty("c", u.avatar);
            o.addProperty("d", u.age);
            o.addProperty("e", date(v.getValue()));
            o.addProperty("f", u.city);
            o.addProperty("g", "");
            o.addProperty("h", "");
            o.addProperty("i", false);
            o.addProperty("j", false);
            o.addProperty("k", false);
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
            o.addProperty("nickname", other.avatar);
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
