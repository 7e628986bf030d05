// Backend stand-in: the users' props and their log (ActivityMyProp, PropListActivity) and dress items (MyDressShowActivity),
// kept in memory from props.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import backend.BackendData.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/**
 * core/getUserCommonPropList and core/userPropLog: a page of the user's props, newest first, and
 * what came and went; core/version-380/user-dress-info and update-dress: the dress items of each
 * kind, which the user owns and which one is worn.
 */
final class PropPath {

    /** props.json: the props the users hold at the start, and the dress items. */
    static final class Config {
        List<Prop> props = new ArrayList<>();
        List<Dress> dress = new ArrayList<>();
    }

    /**
     * A dress item: its kind (updateDressInfo's type: 4 avatar frame, 5 chat bubble, 7 entrance
     * effect), how it is got, and the users who own it (0: everyone).
     */
    static final class Dress {
        long itemId;
        int kind;
        String name = "";
        String icon = "";
        String getMode = "";
        List<Long> owners = new ArrayList<>();
    }

    /** A prop a user holds: what it is, how it was got, how many days it lasts, the user it is used on (0 none). */
    static final class Prop {
        long user;
        String name = "";
        String desc = "";
        String icon = "";
        String access = "";
        int days;
        long target;
        boolean used;
        String got = LocalDateTime.now().format(TIME);
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final List<Prop> props;
    private final List<Dress> dress;
    /** The icon each user wears, by kind. */
    private final Map<Long, Map<Integer, String>> worn = new ConcurrentHashMap<>();

    private PropPath(Config config) {
        this.props = config.props;
        this.dress = config.dress;
    }

    static void register(BackendServer s) throws IOException {
        Config config = s.data().readFile("props.json", Config.class);
        PropPath p = new PropPath(config == null ? new Config() : config);
        s.on("core/getUserCommonPropList", p::list);
        s.on("core/userPropLog", p::log);
        s.on("core/version-380/user-dress-info", p::dressInfo);
        s.on("core/version-380/update-dress", p::wear);
    }

    /** The user's props, newest first, paged by PageRequest2 {a user id, b page from 1, c page size}. */
    private List<Prop> page(Call c, User u) {
        List<Prop> mine = new ArrayList<>();
        for (Prop p : props) {
            if (p.user == u.id) {
                mine.add(0, p);
            }
        }
        int size = (int) Math.max(1, c.num(20, "c"));
        int from = (int) Math.max(0, (c.num(1, "b") - 1) * size);
        return mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()));
    }

    /** MyPropBean {a: MyPropBeanInfo {d 0 to use / 1 used, e name, f desc, g icon, i until, j how got, k the use button, l its user}}. */
    private synchronized Object list(Call c) throws ApiError {
        User u = c.user();
        JsonArray a = new JsonArray();
        for (Prop p : page(c, u)) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"a", "b", "c"}) {
                o.addProperty(k, "");
            }
            o.addProperty("d", p.used ? 1 : 0);
            o.addProperty("e", p.name);
            o.addProperty("f", p.desc);
            o.addProperty("g", p.icon);
            o.addProperty("i", p.days > 0 ? "有效期至" + LocalDate.parse(p.got.substring(0, 10)).plusDays(p.days) : "");
            o.addProperty("j", p.access);
            o.addProperty("k", "去使用");
            o.addProperty("l", String.valueOf(p.target));
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("a", a);
        return o;
    }

    /** PropListResponse {data: PropListBean {userId, tagUserId, changeTypeDesc, propNameDesc, createTimeStr}}: each prop's coming. */
    private synchronized Object log(Call c) throws ApiError {
        User u = c.user();
        JsonArray data = new JsonArray();
        for (Prop p : page(c, u)) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", u.id);
            o.addProperty("tagUserId", p.target);
            o.addProperty("changeTypeDesc", p.access);
            o.addProperty("propNameDesc", p.name + "x1");
            o.addProperty("createTimeStr", p.got);
            data.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    private static boolean owns(Dress d, User u) {
        return d.owners.contains(0L) || d.owners.contains(u.id);
    }

    private Map<Integer, String> wornBy(User u) {
        return worn.computeIfAbsent(u.id, id -> new ConcurrentHashMap<>());
    }

    /** MyDressInfoData of each item of the kind; userStatus 0 not owned, 1 owned, 2 worn. */
    private JsonArray dressList(User u, int kind) {
        JsonArray a = new JsonArray();
        for (Dress d : dress) {
            if (d.kind != kind) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("itemId", d.itemId);
            o.addProperty("itemType", d.kind);
            o.addProperty("name", d.name);
            o.addProperty("icon", d.icon);
            o.addProperty("expireTimestamp", -1); // owned for good
            o.addProperty("userStatus", !owns(d, u) ? 0 : d.icon.equals(wornBy(u).get(kind)) ? 2 : 1);
            o.addProperty("getMode", d.getMode);
            o.add("hrefList", new JsonArray());
            o.addProperty("hrefStatus", 1);
            o.addProperty("hrefTips", d.getMode);
            a.add(o);
        }
        return a;
    }

    /** UserIdReq: MyDressInfoResponse, the items of each kind and the one worn (head 4, chat 5, family 7). */
    private synchronized Object dressInfo(Call c) throws ApiError {
        User u = c.user();
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("headDressId", wornBy(u).getOrDefault(4, ""));
        o.add("headDressList", dressList(u, 4));
        o.addProperty("chatDressId", wornBy(u).getOrDefault(5, ""));
        o.add("chatDressList", dressList(u, 5));
        o.addProperty("familyDressId", wornBy(u).getOrDefault(7, ""));
        o.add("familyDressList", dressList(u, 7));
        return o;
    }

    /** UpdateDressInfoRequest {userId, icon, type}: the user wears the item of that kind, if owned; the new dress info. */
    private synchronized Object wear(Call c) throws ApiError {
        User u = c.user();
        int kind = (int) c.num(0, "type");
        String icon = c.str("icon");
        for (Dress d : dress) {
            if (d.kind == kind && d.icon.equals(icon)) {
                if (!owns(d, u)) {
                    throw new ApiError(BackendServer.FAIL, "尚未拥有该装扮");
                }
                wornBy(u).put(kind, icon);
                return dressInfo(c);
            }
        }
        throw new ApiError(BackendServer.FAIL, "装扮不存在");
    }
}
