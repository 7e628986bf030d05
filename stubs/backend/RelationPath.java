// Backend stand-in: the relations between users (visitors, call records), answered from memory.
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

    static void register(BackendServer s) {
        s.on("core/visiterList", RelationPath::visitors);
        s.on("core/callRecord", RelationPath::callRecords);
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

    /** The page of a list as {a: items, b: page count, c: page}, the form the list screens read. */
    private static JsonObject page(List<JsonObject> all, int page) {
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < all.size() && i < page * PAGE_SIZE; i++) {
            items.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("a", items);
        o.addProperty("b", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        o.addProperty("c", page);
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
        return page(all, (int) c.num(1, "b"));
    }

    /**
     * HomeFollow {a: me, b: page}: CallRecordList of the user's calls, as CallRecordAdapter reads them:
     * b the other user, c nick, d avatar, e date, f video, g 1 not answered (placed) / 2 missed /
     * 3 answered / 4 placed and talked, i seconds talked.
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
            o.addProperty("a", r.id);
            o.addProperty("b", other.id);
            o.addProperty("c", other.nick);
            o.addProperty("d", other.avatar);
            o.addProperty("e", date(r.connectedAt == 0 ? r.endedAt : r.connectedAt));
            o.addProperty("f", r.type == 1);
            o.addProperty("g", r.connectedAt == 0 ? (placed ? 1 : 2) : (placed ? 4 : 3));
            o.addProperty("h", r.ended ? 1 : 0);
            o.addProperty("i", seconds);
            o.addProperty("j", other.vip);
            o.addProperty("k", false);
            o.addProperty("l", "");
            all.add(0, o);
        }
        return page(all, (int) c.num(1, "b"));
    }
}
