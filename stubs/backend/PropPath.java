// Backend stand-in: the users' props and their log (ActivityMyProp, PropListActivity), kept in memory from props.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import backend.BackendData.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/** core/getUserCommonPropList and core/userPropLog: a page of the user's props, newest first, and what came and went. */
final class PropPath {

    /** props.json: the props the users hold at the start. */
    static final class Config {
        List<Prop> props = new ArrayList<>();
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

    private PropPath(List<Prop> props) {
        this.props = props;
    }

    static void register(BackendServer s) throws IOException {
        Config config = s.data().readFile("props.json", Config.class);
        PropPath p = new PropPath(config == null ? new ArrayList<>() : config.props);
        s.on("core/getUserCommonPropList", p::list);
        s.on("core/userPropLog", p::log);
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
}
