// Backend stand-in: the account's own endpoints (WeChat and cached logins, settings, phone binding, account cancellation), answered from memory.
package backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import backend.BackendData.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/**
 * Logins of type 2 (a WeChat authorisation code) and 3 (the account cached on the device, with its
 * token), core/wechatAuthor, core/settingInfo, core/updateSetting and login/hwMsgAuth, core/bindAccount, and the
 * cancellation calls core/applyLogout, core/recalledLogout and core/logout.
 */
final class AccountPath {
    private AccountPath() {
    }

    /** LoginRequest.b of a WeChat login (c = the authorisation code). */
    static final int LOGIN_BY_WECHAT = 2;
    /** LoginRequest.b of the cached account's login (a = user id, d = its token). */
    static final int LOGIN_CACHED = 3;

    /**
     * The WeChat user behind each authorisation code: no WeChat server answers here, so a code
     * stands for the WeChat account that authorised it, and the same code signs in the same account.
     */
    private static final Map<String, Long> WECHAT = new ConcurrentHashMap<>();
    /** Each user's switches as core/updateSetting last sent them (SayHelloInfo keys b..j). */
    private static final Map<Long, JsonObject> SETTINGS = new ConcurrentHashMap<>();
    /** Pending cancellations: user id to the reason given. */
    private static final Map<Long, String> CANCELS = new ConcurrentHashMap<>();

    static void register(BackendServer s) {
        // A server starts with no WeChat accounts, saved switches or pending cancellations.
        WECHAT.clear();
        SETTINGS.clear();
        CANCELS.clear();
        s.on("core/wechatAuthor", AccountPath::wechatAuthor);
        s.on("core/settingInfo", AccountPath::settingInfo);
        s.on("core/updateSetting", AccountPath::updateSetting);
        s.on("core/bindAccount", AccountPath::bindAccount);
        s.on("login/hwMsgAuth", c -> {
            // RequestDataOne {a: user id, b: 1 the Huawei message authorisation on, 0 off}
            settings(c.user()).addProperty("msgAuth", c.num(0, "b"));
            return null;
        });
        s.on("core/applyLogout", AccountPath::applyLogout);
        s.on("core/recalledLogout", AccountPath::recallLogout);
        s.on("core/logout", AccountPath::closeAccount);
    }

    /** The account a WeChat or cached login signs in; StartPath answers it as any login. */
    static User loginUser(Call c, int type) throws ApiError {
        User u;
        if (type == LOGIN_BY_WECHAT) {
            String code = c.str("c");
            if (code.isEmpty()) {
                throw new ApiError(BackendServer.FAIL, "微信授权失败");
            }
            Long id = WECHAT.get(code);
            u = id == null ? null : c.data.user(id);
            if (u == null) {
                u = c.data.register("");
                WECHAT.put(code, u.id);
            }
        } else {
            u = c.data.userByToken(c.str("d"));
            if (u == null || u.id != c.num(0, "a")) {
                throw new ApiError(BackendServer.TOKEN_EXPIRED, "登录已失效，请重新登录");
            }
        }
        if (u.banned) {
            throw new ApiError(BackendServer.BANNED, "账号已被封禁");
        }
        u.online = true;
        return u;
    }

    /** bannerRequest {a: user id, b: WeChat code}: the WeChat account is bound to the caller. */
    private static Object wechatAuthor(Call c) throws ApiError {
        User u = c.user();
        String code = c.str("b");
        Long holder = WECHAT.get(code);
        if (code.isEmpty() || (holder != null && holder != u.id)) {
            throw new ApiError(BackendServer.FAIL, "该微信已绑定其他账号");
        }
        WECHAT.put(code, u.id);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "授权成功");
        return o;
    }

    private static JsonObject settings(User u) {
        return SETTINGS.computeIfAbsent(u.id, id -> new JsonObject());
    }

    /** A switch of the user as last saved (0 until then). */
    static int setting(User u, String key) {
        JsonObject s = settings(u);
        return s.has(key) ? s.get(key).getAsInt() : 0;
    }

    /**
     * SettingInfo: a 1 when a phone is bound, g that phone, b..e the hello, auto-hello, location and
     * level switches, h the fate-angel switch and i the video-invite switch (SayHelloInfo j).
     */
    private static Object settingInfo(Call c) throws ApiError {
        User u = c.user();
        JsonObject o = new JsonObject();
        o.addProperty("a", u.phone.isEmpty() ? 0 : 1);
        for (String k : new String[]{"b", "c", "d", "e", "h"}) {
            o.addProperty(k, setting(u, k));
        }
        o.addProperty("f", "");
        o.addProperty("g", u.phone);
        o.addProperty("i", setting(u, "j"));
        return o;
    }

    /** SayHelloInfo {a: user id, b..j}: the switches it carries are saved, the null ones kept. */
    private static Object updateSetting(Call c) throws ApiError {
        // f: do-not-disturb, an SVIP's switch
        if (c.body.has("f") && c.body.get("f").isJsonPrimitive() && !c.user().svip) {
            throw new ApiError(BackendServer.FAIL, "开通SVIP后才能使用勿扰模式");
        }
        JsonObject s = settings(c.user());
        for (String k : c.body.keySet()) {
            if (!k.equals("a") && c.body.get(k).isJsonPrimitive()) {
                s.addProperty(k, c.num(0, k));
            }
        }
        return null;
    }

    /** BindAccount {a: user id, b: 1 phone, c: the phone, d: the SMS code}: binds or changes the phone. */
    private static Object bindAccount(Call c) throws ApiError {
        User u = c.user();
        String phone = c.str("c");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(BackendServer.FAIL, "电话号码格式错误");
        }
        if (phone.equals(u.phone)) {
            throw new ApiError(3, "新手机号与当前绑定的手机号相同");
        }
        if (c.data.userByPhone(phone) != null) {
            throw new ApiError(3, "该手机号已绑定其他账号");
        }
        if (!c.data.checkSmsCode(phone, c.str("d"))) {
            throw new ApiError(BackendServer.FAIL, "验证码错误");
        }
        u.phone = phone;
        return null;
    }

    /** The caller, who may cancel only their own account (ResetAccountRequest / LongRequest a). */
    private static User owner(Call c) throws ApiError {
        User u = c.user();
        if (c.num(0, "a") != u.id) {
            throw new ApiError(BackendServer.FAIL, "用户失效，请重新注销");
        }
        return u;
    }

    /** ResetAccountRequest {a, logoutReason}: the cancellation waits, and can be recalled. */
    private static Object applyLogout(Call c) throws ApiError {
        User u = owner(c);
        CANCELS.put(u.id, c.str("logoutReason"));
        return null;
    }

    /** LongRequest {a}: the pending cancellation is withdrawn. */
    private static Object recallLogout(Call c) throws ApiError {
        if (CANCELS.remove(owner(c).id) == null) {
            throw new ApiError(BackendServer.FAIL, "没有待撤回的注销申请");
        }
        return null;
    }

    /** ResetAccountRequest {a, logoutReason}: the account is closed and its sessions end. */
    private static Object closeAccount(Call c) throws ApiError {
        User u = owner(c);
        CANCELS.remove(u.id);
        SETTINGS.remove(u.id);
        WECHAT.values().removeIf(id -> id == u.id);
        c.data.close(u);
        return null;
    }
}
