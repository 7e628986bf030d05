// Backend stand-in: the endpoints of the app's start path (splash, login, registration, first home screen), answered from memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

import backend.BackendData.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/**
 * Keys are the bean property names the app's Gson reads (mostly one letter). Where a bean names
 * a key through an annotation that differs from its property, both are sent.
 */
final class StartPath {
    private StartPath() {
    }

    /** The phone-login type LoginHelper.quickLogin passes. */
    private static final int LOGIN_BY_PHONE = 1;

    static void register(BackendServer s) {
        long adEnds = System.currentTimeMillis() + SPLASH_AD_DAYS * 86_400_000L;
        s.on("login/checkIOS", c -> checkIos(s, c, adEnds));
        s.serveRaw("/" + SPLASH_AD, ex -> splashAdPicture(s, ex));
        s.on("login/initApp", StartPath::initApp);
        s.on("core/syncUserStartApp", c -> {
            User u = c.user();
            u.online = true;
            JsonObject o = new JsonObject();
            o.addProperty("a", true);
            o.addProperty("started", true);
            return o;
        });
        s.on("login/gettelcode", StartPath::telCode);
        s.on("login/login", c -> login(s, c));
        s.on("login/genTLSSig", c -> obj("a", c.data.imSig(c.user())));
        s.on("login/genName", StartPath::genName);
        s.on("login/completeBaseInfo", StartPath::completeBaseInfo);
        s.on("core/getOssCfg", c -> {
            c.user();
            JsonObject o = new JsonObject();
            o.addProperty("a", ObjectStore.sourceDomain(s));
            o.addProperty("b", ObjectStore.BUCKET);
            o.addProperty("c", ObjectStore.endpoint(s));
            return o;
        });
        s.on("core/getIndexTab", StartPath::indexTabs);
        s.on("core/getIndexTabUserList", StartPath::onlineUsers);
        s.on("core/bannerList", c -> {
            c.user();
            JsonObject o = new JsonObject();
            for (String k : new String[] {"a", "b", "c", "d", "e", "f", "g", "i", "j", "k", "l", "home-banner", "task-banner"}) {
                o.add(k, new JsonArray());
            }
            return o;
        });
        s.on("core/myTab", c -> {
            User u = c.user();
            JsonObject o = new JsonObject();
            o.addProperty("a", u.vip);
            o.addProperty("c", "");
            return o;
        });
        s.on("login/versionCheck", c -> versionCheck(s, c));
        s.on("core/heartbeat", c -> {
            User u = c.user();
            u.online = true;
            return obj("a", System.currentTimeMillis());
        });
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else if (value instanceof Boolean) {
            o.addProperty(key, (Boolean) value);
        } else {
            o.addProperty(key, String.valueOf(value));
        }
        return o;
    }

    /** The newest release of the app (the manifest's versionName). */
    private static final String LATEST_VERSION = "3.8.3";

    /**
     * VersionCheck as its callers fill it: versionName the channel, versionCode the app's version
     * name, fileSize the user id. VersionInfo: versionCode 1 (an optional update) when the app is
     * older than the newest release, 0 when it is up to date.
     */
    private static Object versionCheck(BackendServer s, Call c) {
        String[] have = c.str("versionCode").split("\\.");
        String[] latest = LATEST_VERSION.split("\\.");
        int cmp = 0;
        for (int i = 0; i < latest.length && cmp == 0; i++) {
            int part = i < have.length && have[i].matches("\\d+") ? Integer.parseInt(have[i]) : 0;
            cmp = Integer.compare(part, Integer.parseInt(latest[i]));
        }
        boolean older = cmp < 0;
        JsonObject o = new JsonObject();
        o.addProperty("versionCode", older ? 1 : 0);
        o.addProperty("versionName", LATEST_VERSION);
        o.addProperty("downloadUrl", older ? MinePath.h5(s, "download.html") : "");
        o.addProperty("updateContent", older ? "修复已知问题，体验更流畅" : "");
        return o;
    }

    /** The splash ad's picture, served on this server's port. */
    private static final String SPLASH_AD = "splash/advertise.jpg";
    /** How long the splash ad runs from the server's start. */
    private static final long SPLASH_AD_DAYS = 7;

    /** The splash ad's picture: a JPEG of a phone screen's shape in one colour, beside users.json. */
    private static void splashAdPicture(BackendServer s, HttpExchange ex) throws IOException {
        byte[] jpeg = Files.readAllBytes(s.data().file("splash-advertise.jpg"));
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(200, jpeg.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(jpeg);
        }
    }

    /**
     * UrlRespond: a = server type (0 the normal one), b = the API base (this server), d/e/f the
     * splash ad's picture, page and end (milliseconds), h the VIP agreement, i/j/k the privacy,
     * user-service and recharge agreements.
     */
    private static Object checkIos(BackendServer s, Call c, long adEnds) {
        String base = s.baseUrl();
        JsonObject o = new JsonObject();
        o.addProperty("a", 0);
        o.addProperty("b", base.substring(0, base.length() - 1));
        o.addProperty("d", base + SPLASH_AD);
        o.addProperty("e", MinePath.h5(s, "activity.html"));
        o.addProperty("f", String.valueOf(adEnds));
        o.addProperty("i", MinePath.h5(s, "privacy.html"));
        o.addProperty("j", MinePath.h5(s, "user-service.html"));
        o.addProperty("h", MinePath.h5(s, "vip-agreement.html"));
        o.addProperty("k", MinePath.h5(s, "recharge-agreement.html"));
        o.addProperty("g", 0);
        return o;
    }

    /** The ages a birthday may give at registration: the picker's earliest and latest birthdays. */
    private static final int OLDEST = 60;
    private static final int YOUNGEST = 18;

    /** Today, the years back, as the birthday picker reads a date: year/month/day. */
    private static String yearsAgo(int years) {
        LocalDate d = LocalDate.now().minusYears(years);
        return d.getYear() + "/" + d.getMonthValue() + "/" + d.getDayOfMonth();
    }

    /**
     * AppInitResult: the birthday picker's limits (b/c a man's earliest and latest, g/h a woman's)
     * and default birthdays (f a man's, l a woman's) as year/month/day, six-digit codes, no review
     * mode.
     */
    private static Object initApp(Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("a", false);
        o.addProperty("b", yearsAgo(OLDEST));
        o.addProperty("c", yearsAgo(YOUNGEST));
        o.addProperty("d", false);
        o.addProperty("e", "");
        o.addProperty("f", "2000/01/01");
        o.addProperty("g", yearsAgo(OLDEST));
        o.addProperty("h", yearsAgo(YOUNGEST));
        o.addProperty("i", "sample-proctol.html");
        o.addProperty("j", "sample-user-service.html");
        o.addProperty("k", "");
        o.addProperty("l", "2002/01/01");
        o.addProperty("m", 6);
        o.addProperty("o", false);
        o.addProperty("q", 30);
        o.addProperty("r", false);
        o.addProperty("t", false);
        return o;
    }

    private static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }

    /** PhoneCodeRequest {b: phone, c: channel} or Code {b, c}: prints the code an SMS would carry. */
    private static Object telCode(Call c) throws ApiError {
        String phone = c.str("b", "phone");
        if (!isPhone(phone)) {
            throw new ApiError(BackendServer.FAIL, "电话号码格式错误");
        }
        User u = c.data.userByPhone(phone);
        if (u != null && u.banned) {
            throw new ApiError(BackendServer.BANNED, "账号已被封禁");
        }
        c.data.sendSmsCode(phone);
        return obj("a", Long.toHexString(System.nanoTime()));
    }

    /**
     * LoginRequest: b = login type. A phone login carries the phone number and the SMS code among
     * its string fields; the code must be the one last printed for that phone.
     */
    private static Object login(BackendServer s, Call c) throws ApiError {
        int type = (int) c.num(LOGIN_BY_PHONE, "b");
        if (type == AccountPath.LOGIN_BY_WECHAT || type == AccountPath.LOGIN_CACHED) {
            return loginResponse(s, c.data, AccountPath.loginUser(c, type));
        }
        if (type != LOGIN_BY_PHONE) {
            // One-key and other SDK logins: their stand-ins never sign in.
            throw new ApiError(BackendServer.FAIL, "登录失败，请使用手机号登录");
        }
        String phone = null;
        for (String phoneKey : c.data.pendingPhones()) {
            for (String k : c.body.keySet()) {
                if (phoneKey.equals(c.str(k))) {
                    phone = phoneKey;
                }
            }
        }
        if (phone == null) {
            throw new ApiError(BackendServer.FAIL, "请先获取验证码");
        }
        boolean matched = false;
        for (String k : c.body.keySet()) {
            String v = c.str(k);
            if (!v.equals(phone) && c.data.checkSmsCode(phone, v)) {
                matched = true;
                break;
            }
        }
        if (!matched) {
            throw new ApiError(BackendServer.FAIL, "验证码错误");
        }
        User u = c.data.userByPhone(phone);
        if (u == null) {
            u = c.data.register(phone);
        }
        if (u.banned) {
            throw new ApiError(BackendServer.BANNED, "账号已被封禁");
        }
        u.online = true;
        return loginResponse(s, c.data, u);
    }

    private static JsonObject loginResponse(BackendServer s, BackendData data, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("a", u.id);
        o.addProperty("b", data.openSession(u));
        o.addProperty("c", data.imSig(u));
        o.addProperty("d", u.nick);
        o.addProperty("e", ObjectStore.address(data, u.avatar));
        o.addProperty("f", u.sex);
        o.addProperty("g", u.age);
        o.addProperty("h", u.vip ? 1 : 0);
        o.addProperty("i", 0);
        o.addProperty("j", ObjectStore.sourceDomain(s));
        o.addProperty("k", 0);
        o.addProperty("l", 0);
        o.addProperty("m", 0);
        o.addProperty("n", "");
        o.addProperty("o", "");
        o.addProperty("bucket", ObjectStore.BUCKET);
        o.addProperty("endpoint", ObjectStore.endpoint(s));
        o.addProperty("authTag", 0);
        o.addProperty("authUrl", "");
        o.addProperty("rgTime", u.registeredAt);
        o.addProperty("checkCheatSwitch", false);
        o.addProperty("teenModel", false);
        o.addProperty("reviewAccount", false);
        o.addProperty("serverAPI", "");
        o.addProperty("a1", "");
        o.addProperty("b1", 0);
        o.addProperty("c1", u.phone);
        o.addProperty("d1", u.loginState);
        o.addProperty("e1", 0);
        return o;
    }

    private static final String[] NICK_HEAD = {"清风", "晚星", "小鹿", "橘子", "南风", "云朵", "阿木", "海盐"};
    /** The nicknames' endings, a man's (sex 1) and a woman's (sex 0). */
    private static final String[] MAN_TAIL = {"同学", "先生", "君", "学长"};
    private static final String[] WOMAN_TAIL = {"小姐姐", "呀", "酱", "宝"};

    /** RandomNameRequest {a: user id, b: sex}: a nickname for the sex that no account holds yet. */
    private static Object genName(Call c) {
        long seed = c.num(0, "a") * 31 + c.num(0, "b") + System.nanoTime();
        String[] tails = c.num(1, "b") == 0 ? WOMAN_TAIL : MAN_TAIL;
        for (int i = 0; ; i++) {
            String name = NICK_HEAD[Math.floorMod(seed + i, NICK_HEAD.length)]
                    + tails[Math.floorMod(seed / 7 + i * 3, tails.length)];
            if (i >= NICK_HEAD.length * tails.length) {
                name = name + (i % 1000);
            }
            boolean taken = false;
            for (User u : c.data.users()) {
                taken |= name.equals(u.nick);
            }
            if (!taken) {
                return obj("a", name);
            }
        }
    }

    /** PerfectNew as RegisterPageManager fills it {a: user id, b: avatar path, c: nick, d: sex, e: birthday, f: invite code}. */
    private static Object completeBaseInfo(Call c) throws ApiError {
        User u = c.user();
        String nick = c.str("c").trim();
        if (nick.isEmpty()) {
            throw new ApiError(BackendServer.FAIL, "请输入昵称");
        }
        for (User other : c.data.users()) {
            if (other.id != u.id && nick.equals(other.nick)) {
                throw new ApiError(BackendServer.FAIL, "昵称已被使用");
            }
        }
        if (!c.str("f").trim().isEmpty()) {
            MinePath.bindInvite(c, u, c.str("f"));
        }
        u.nick = nick;
        if (c.str("e").matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            String[] birthday = c.str("e").split("-");
            LocalDate born = LocalDate.of(Integer.parseInt(birthday[0]), Integer.parseInt(birthday[1]), Integer.parseInt(birthday[2]));
            u.age = Math.max(0, Period.between(born, LocalDate.now()).getYears());
        }
        u.sex = (int) c.num(u.sex, "d");
        if (!c.str("b").isEmpty()) {
            u.avatar = c.str("b");
        }
        c.data.imProfile(u);
        u.loginState = 5;
        JsonObject o = new JsonObject();
        o.addProperty("a", u.avatar);
        o.addProperty("authTag", 0);
        return o;
    }

    /** HomeTabObjectList: the home tabs {a: id, b: title, c: kind, d: default}. */
    private static Object indexTabs(Call c) throws ApiError {
        c.user();
        JsonArray tabs = new JsonArray();
        String[] titles = {"推荐", "新人", "附近"};
        for (int i = 0; i < titles.length; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("a", i + 1);
            t.addProperty("b", titles[i]);
            t.addProperty("c", i + 1);
            t.addProperty("d", i == 0);
            tabs.add(t);
        }
        JsonObject o = new JsonObject();
        o.add("a", tabs);
        o.add("b", HomePath.ageBands());
        o.addProperty("c", false);
        return o;
    }

    /**
     * RequestOnlineUserBean {a: user id, b: tab, c: page, d: age bands, e: filter on}: other users of
     * the opposite sex in the bands asked for, newest first on the newcomer tab, 20 a page.
     */
    private static Object onlineUsers(Call c) throws ApiError {
        User me = c.user();
        int tab = (int) c.num(1, "b");
        int page = (int) Math.max(1, c.num(1, "c"));
        List<User> list = new ArrayList<>();
        for (User u : c.data.users()) {
            if (u.id != me.id && u.sex != me.sex && u.loginState == 5 && HomePath.inAgeBands(c, u)) {
                list.add(u);
            }
        }
        if (tab == 2) {
            list.sort((x, y) -> Long.compare(y.registeredAt, x.registeredAt));
        } else {
            list.sort((x, y) -> Long.compare(x.id, y.id));
        }
        int size = 20;
        int from = Math.min(list.size(), (page - 1) * size);
        int to = Math.min(list.size(), from + size);
        JsonArray users = new JsonArray();
        for (User u : list.subList(from, to)) {
            JsonObject o = new JsonObject();
            o.addProperty("uid", u.id);
            o.addProperty("nickname", u.nick);
            o.addProperty("avatar", ObjectStore.address(c.data, u.avatar));
            o.addProperty("age", u.age);
            o.addProperty("sex", u.sex);
            o.addProperty("city", u.city);
            // The cards (HomeUserAdapter) read the online mark from signature, the sign from location,
            // the real-person mark from level 1 and a man's location line from intro.
            o.addProperty("signature", u.online ? "在线" : "");
            o.addProperty("level", u.realPerson ? 1 : 0);
            o.addProperty("intro", u.city);
            o.addProperty("status", u.online ? 1 : 0);
            o.addProperty("vip", u.vip);
            o.addProperty("accost", HomePath.canGreet(c.data, me, u));
            o.addProperty("province", "");
            o.addProperty("location", u.sign);
            for (String k : new String[] {"birthday", "remark", "school", "photo", "video", "voiceUrl", "income", "job", "userCoverIcon"}) {
                o.addProperty(k, "");
            }
            o.add("tags", new JsonArray());
            o.add("dynamics", new JsonArray());
            users.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("a", users);
        o.addProperty("b", page);
        o.addProperty("c", Math.max(1, (list.size() + size - 1) / size));
        o.addProperty("d", list.size());
        o.addProperty("e", to < list.size());
        o.addProperty("f", false);
        o.addProperty("g", false);
        o.addProperty("h", "");
        return o;
    }
}
