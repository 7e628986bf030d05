// Backend stand-in: the endpoints the first home screen calls after login, answered from memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.TextElement;

import java.util.ArrayList;
import java.util.List;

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
        s.on("im/getQuickAccostUser", HomePath::quickAccostUsers);
        s.on("core/getQuickMatchCfg", c -> {
            User u = c.user();
            JsonObject o = new JsonObject();
            o.addProperty("a", 0);
            o.addProperty("b", 0);
            o.addProperty("c", false);
            o.addProperty("callGoldOrIncomeText", "");
            o.addProperty("isMatching", false);
            o.addProperty("userHeadImg", u.avatar);
            JsonArray others = new JsonArray();
            for (User other : others(c.data, u)) {
                others.add(other.avatar);
            }
            o.add("otherHeadImg", others);
            o.addProperty("isTimeLimitFree", false);
            return o;
        });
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
        s.on("core/family/group-setting", c -> {
            c.user();
            // No families are kept here, so nobody has a family's settings to read.
            throw new ApiError(BackendServer.FAIL, "未加入家族");
        });
        s.on("core/searchUser", HomePath::searchUser);
        s.on("im/interact", HomePath::interact);
        s.on("core/push-button", c -> {
            c.user();
            return null;
        });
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

    /** The greeting the server sends for a user who has not picked one of their own. */
    static final String[] GREETINGS = {"你好呀，可以认识一下吗？", "看了你的资料，感觉我们很聊得来", "在吗？想和你交个朋友"};

    /** Whether the user may still be greeted by me: we have not exchanged a message yet. */
    static boolean canGreet(BackendData data, User me, User u) {
        return data.intimacy(me.id, u.id) == 0;
    }

    /** Sends the greeting as a text message in the sender's name (as the IM REST API does); it counts as a message. */
    static void greet(BackendData data, User from, User to, String text) {
        Message m = new Message();
        TextElement e = new TextElement();
        e.setTextContent(text);
        m.getMessageBaseElements().add(e);
        IMStore.get().sendAs(String.valueOf(from.id), from.nick, from.avatar, String.valueOf(to.id), m);
        data.addIntimacy(from.id, to.id, 1);
    }

    /**
     * AccostRequest {a: me, b: the user greeted, c: the page it came from}: a man's greeting or a
     * woman's poke reaches the other's conversation once; PaiResult {a: reward, b, e: VIP tip, f}.
     */
    private static Object interact(Call c) throws ApiError {
        User me = c.user();
        User to = ChatPath.other(c, "b");
        if (!canGreet(c.data, me, to)) {
            throw new ApiError(BackendServer.FAIL, "你们已经打过招呼了，去聊天吧");
        }
        greet(c.data, me, to, GREETINGS[0]);
        JsonObject o = new JsonObject();
        o.addProperty("a", 0);
        o.addProperty("b", "");
        o.addProperty("e", "");
        o.addProperty("f", 0);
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
        MinePath.verification(o);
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

    /** switchConfigRes: every feature switch off but the family one, no reward task. */
    private static Object switchConfig(Call c) throws ApiError {
        User u = c.user();
        JsonObject o = new JsonObject();
        for (String k : new String[]{"a", "b", "d", "e", "f", "g", "i", "j", "k", "l", "m", "n", "o", "p"}) {
            o.addProperty(k, false);
        }
        o.add("h", new JsonArray());
        o.addProperty("weChatPay", 0);
        o.addProperty("loveStoryTextLengthLess", 10);
        o.addProperty("loveStoryPicNumLess", 1);
        o.addProperty("familySwitch", u.loginState == 5 ? 1 : 0);
        o.add("pageEntry", new JsonArray());
        return o;
    }

    /** PageRequest {page, pageSize, a: user id}: video cards of the other users. */
    private static Object videoPre(Call c) throws ApiError {
        User me = c.user();
        int page = (int) Math.max(1, c.num(1, "page"));
        int size = (int) Math.max(1, c.num(10, "pageSize"));
        List<User> list = others(c.data, me);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            User u = list.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("userId", u.id);
            o.addProperty("icon", u.avatar);
            o.addProperty("path", "");
            o.addProperty("thumb", u.avatar);
            o.addProperty("name", u.nick);
            o.addProperty("age", u.age);
            o.addProperty("price", "");
            o.addProperty("status", u.online ? 1 : 0);
            o.addProperty("followStatus", 0);
            o.addProperty("free", false);
            o.addProperty("canLike", true);
            o.addProperty("like", 0);
            o.addProperty("videoId", u.id);
            o.addProperty("isLike", false);
            out.add(o);
        }
        return out;
    }

    /** CompleteInfoBar: how much of the profile is filled in (nick, avatar, city, signature). */
    private static Object perfectInfoBar(Call c) throws ApiError {
        User u = c.user();
        int filled = 0;
        for (String v : new String[]{u.nick, u.avatar, u.city, u.sign}) {
            if (v != null && !v.isEmpty()) {
                filled++;
            }
        }
        int progress = filled * 25;
        JsonObject o = new JsonObject();
        o.addProperty("detailProgress", progress);
        o.addProperty("text", progress < 100 ? "资料完成度" + progress + "%，完善资料更容易被喜欢" : "");
        o.addProperty("giveGoldNumText", "");
        o.addProperty("tag", progress < 100 ? 1 : 0);
        return o;
    }

    /** QuickAccostUserResult: the online users to greet in one go. */
    private static Object quickAccostUsers(Call c) throws ApiError {
        User me = c.user();
        JsonArray users = new JsonArray();
        for (User u : others(c.data, me)) {
            if (u.online) {
                JsonObject o = new JsonObject();
                o.addProperty("userId", u.id);
                o.addProperty("nickname", u.nick);
                users.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("requestId", Long.toHexString(System.nanoTime()));
        o.addProperty("message", "");
        o.add("users", users);
        o.addProperty("total", users.size());
        o.addProperty("cursor", "");
        o.addProperty("nextPage", "");
        o.addProperty("hasMore", false);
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
                o.addProperty("subtitle", u.avatar);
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
