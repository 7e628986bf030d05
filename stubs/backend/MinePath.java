// Backend stand-in: the signed-in user's own data that the Mine tab reads, answered from memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.imsdk.common.IMStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendData.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/**
 * core/userInfo (MineFragment through FMyUserInfoInit), core/getH5MenuCfg (the web pages'
 * addresses), the invite code, feedback and reports, and the background reports of every run.
 */
final class MinePath {
    private MinePath() {
    }

    /** Who invited whom: invitee id to inviter id. */
    private static final Map<Long, Long> INVITERS = new ConcurrentHashMap<>();
    /** The contact card: user id to {phone, wechat}. */
    private static final Map<Long, JsonObject> CONTACTS = new ConcurrentHashMap<>();
    /** The push banners each user has pressed ("user id:buttonApiType"): they are not offered again. */
    private static final java.util.Set<String> PUSH_PRESSED = ConcurrentHashMap.newKeySet();
    /** Feedback and reports, oldest first. */
    private static final List<JsonObject> REPORTS = new CopyOnWriteArrayList<>();
    /** UserAuthInfoRespond.k: the real-name check asks for a face check (1), ID-card photos (2) or both (3). */
    private static final int AUTH_TAG = 3;
    /** The problems a feedback can pick from. */
    private static final String[] PROBLEMS = {"功能异常", "充值问题", "账号问题", "聊天问题", "通话问题", "其他问题"};

    static void register(BackendServer s) {
        // A server starts with no invites, contact cards, pressed banners or reports.
        INVITERS.clear();
        CONTACTS.clear();
        PUSH_PRESSED.clear();
        REPORTS.clear();
        s.on("core/userInfo", MinePath::userInfo);
        s.on("core/getH5MenuCfg", c -> h5Menu(s, c));
        s.on("login/bindInviteByUserIdAfterRegister", MinePath::bindInvite);
        s.on("core/feed-back", c -> {
            c.user();
            return PROBLEMS;
        });
        s.on("core/report", MinePath::report);
        s.on("core/reportList", MinePath::reportList);
        s.on("core/push-notice", MinePath::pushNotice);
        s.on("core/push-button", c -> {
            // PushButtonRequest {userId, buttonApiType}
            PUSH_PRESSED.add(c.user().id + ":" + c.num(0, "buttonApiType"));
            return null;
        });
        s.on("statistic/reportUserBehavior", c -> null);
        s.on("core/aliYunCSSubmitAuth", MinePath::realNameSubmit);
        s.on("core/setContactDetails", MinePath::setContact);
        s.on("core/noticeAuth", MinePath::inviteToVerify);
    }

    /**
     * NoticeAuthRequest {a: me, b: the user invited, c: 1 or 4 real person, 2 phone, 3 real name}: the
     * invited user gets a system notice from the IM service's administrator, its 去认证 a link to
     * the verification centre (AppRouter's page 8).
     */
    private static Object inviteToVerify(Call c) throws ApiError {
        User me = c.user();
        User to = ChatPath.other(c, "b");
        int kind = (int) c.num(0, "c");
        String check = kind == 2 ? "手机认证" : kind == 3 ? "实名认证" : "真人认证";
        if ((kind == 1 || kind == 4) && to.realPerson) {
            throw new ApiError(BackendServer.FAIL, "对方已通过" + check);
        }
        String text = me.nick + "邀请你完成" + check + "，去认证";
        JsonObject link = new JsonObject();
        link.addProperty("start", text.length() - 3);
        link.addProperty("end", text.length());
        link.addProperty("page", 8);
        JsonArray links = new JsonArray();
        links.add(link);
        JsonObject body = new JsonObject();
        body.addProperty("content", text);
        body.addProperty("desc", check + "邀请");
        body.addProperty("timeStamp", c.data.clock.getAsLong() / 1000);
        body.addProperty("msgId", "verify-" + IMStore.get().nextId());
        body.add("contentHrefList", links);
        CallPath.systemNotice(to, body);
        return null;
    }

    private static JsonObject contact(User u) {
        return CONTACTS.computeIfAbsent(u.id, id -> {
            JsonObject o = new JsonObject();
            o.addProperty("phone", "");
            o.addProperty("wechat", "");
            return o;
        });
    }

    /**
     * ChangeContactData, under its property names as the app's Gson sends it {userId, contactName: the
     * contact, contactPhone: the SMS code}: a phone comes with the code sent to it; a WeChat id (or ""
     * to clear it) comes without one.
     */
    private static Object setContact(Call c) throws ApiError {
        User u = c.user();
        String value = c.str("contactName").trim();
        String code = c.str("contactPhone");
        if (code.isEmpty()) {
            contact(u).addProperty("wechat", value);
            return null;
        }
        if (!value.matches("1\\d{10}")) {
            throw new ApiError(BackendServer.FAIL, "电话号码格式错误");
        }
        if (!c.data.checkSmsCode(value, code)) {
            throw new ApiError(BackendServer.FAIL, "验证码错误");
        }
        contact(u).addProperty("phone", value);
        return null;
    }

    /**
     * The verification centre's part of UserAuthInfoRespond: its three rows shown (phone, real name by
     * face, real person by photo), k the real-name kind, l the real-name state {a, b: a refusal}:
     * none passes here, as the face check never does; c the real-person state (1 passed).
     */
    static void verification(JsonObject o, User u) {
        o.addProperty("c", u.realPerson ? 1 : 0);
        JsonObject entrance = new JsonObject();
        entrance.addProperty("showTelAuth", 1);
        entrance.addProperty("showRealNameAuth", 2);
        entrance.addProperty("showRealUserAuth", 2);
        o.add("authPageEntrance", entrance);
        o.addProperty("k", AUTH_TAG);
        JsonObject state = new JsonObject();
        state.addProperty("a", 0);
        state.addProperty("b", "");
        o.add("l", state);
    }

    /**
     * AliSdkRequest {a: user id, b: the face SDK's device info, c: 1 face check, d: name, e: ID
     * number, f/g: the card's photos, as uploaded}: the check's certify id (MapLocation a) for the face SDK.
     */
    private static Object realNameSubmit(Call c) throws ApiError {
        User u = c.user();
        String name = c.str("d").trim();
        String card = c.str("e").trim();
        if (name.isEmpty() || !card.matches("\\d{15}|\\d{17}[\\dXx]")) {
            throw new ApiError(BackendServer.FAIL, "姓名或身份证号有误");
        }
        if (c.num(0, "c") != 1 || c.str("b").isEmpty() || c.str("f").isEmpty() || c.str("g").isEmpty()) {
            throw new ApiError(BackendServer.FAIL, "认证信息不完整");
        }
        JsonObject o = new JsonObject();
        o.addProperty("a", "certify-" + u.id + "-" + Long.toHexString(System.nanoTime()));
        return o;
    }

    /** BindInvite {a: user id, b: the code}: an invite code is the inviter's user id. */
    private static Object bindInvite(Call c) throws ApiError {
        bindInvite(c, c.user(), c.str("b"));
        return null;
    }

    /** Keeps the inviter whose code (their user id) the user gives; the registration's code too. */
    static void bindInvite(Call c, User u, String code) throws ApiError {
        code = code.trim();
        User inviter = code.matches("\\d{1,18}") ? c.data.user(Long.parseLong(code)) : null;
        if (inviter == null || inviter.id == u.id) {
            throw new ApiError(BackendServer.FAIL, "邀请码不存在");
        }
        if (INVITERS.putIfAbsent(u.id, inviter.id) != null) {
            throw new ApiError(BackendServer.FAIL, "已绑定过邀请人");
        }
    }

    /**
     * Report {a: from, b: the user reported (0 for feedback), c: reasons "A#B", d: text, e: picture
     * paths "p1#p2", f: kind}: kept with its time, and pending (state 0).
     */
    private static Object report(Call c) throws ApiError {
        User u = c.user();
        if (c.str("c").isEmpty()) {
            throw new ApiError(BackendServer.FAIL, "请选择原因");
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", REPORTS.size() + 1);
        r.addProperty("from", u.id);
        r.addProperty("to", c.num(0, "b"));
        r.addProperty("reasons", c.str("c"));
        r.addProperty("text", c.str("d"));
        r.addProperty("pics", c.str("e"));
        r.addProperty("kind", c.num(0, "f"));
        r.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
        REPORTS.add(r);
        return null;
    }

    /**
     * ReportRequest {a: user id, b: 1 my reports / 2 reports about me, c: page}: ReportResult
     * {a: ReportDetail list, b: pages, c: this page}, 10 a page, newest first. ReportDetail: a id,
     * b the user reported, c state, d reasons, e text, f first picture, g pictures, h time.
     */
    private static Object reportList(Call c) throws ApiError {
        User u = c.user();
        boolean mine = c.num(1, "b") == 1;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : REPORTS) {
            long to = r.get("to").getAsLong();
            if (to != 0 && (mine ? r.get("from").getAsLong() == u.id : to == u.id)) {
                list.add(0, r);
            }
        }
        int size = 10;
        int page = (int) Math.max(1, c.num(1, "c"));
        JsonArray details = new JsonArray();
        for (JsonObject r : list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size))) {
            User reported = c.data.user(r.get("to").getAsLong());
            String pics = r.get("pics").getAsString();
            JsonObject d = new JsonObject();
            d.addProperty("a", r.get("id").getAsInt());
            d.addProperty("b", reported == null ? "" : reported.nick);
            d.addProperty("c", 0);
            d.addProperty("d", r.get("reasons").getAsString());
            d.addProperty("e", r.get("text").getAsString());
            d.addProperty("f", pics.split("#")[0]);
            d.addProperty("g", pics);
            d.addProperty("h", r.get("time").getAsString());
            details.add(d);
        }
        JsonObject o = new JsonObject();
        o.add("a", details);
        o.addProperty("b", Math.max(1, (list.size() + size - 1) / size));
        o.addProperty("c", page);
        return o;
    }

    /**
     * PushNoticeRequest {userId, noticeSwitch, suspensionSwitch}: the banner asking for the first
     * permission that is off (buttonApiType 1 notifications, 2 floating window); none when both are
     * on, or when the user has pressed that banner's button already.
     */
    private static Object pushNotice(Call c) throws ApiError {
        User u = c.user();
        boolean notice = c.body.has("noticeSwitch") && c.body.get("noticeSwitch").getAsBoolean();
        boolean floating = c.body.has("suspensionSwitch") && c.body.get("suspensionSwitch").getAsBoolean();
        if (notice && floating || PUSH_PRESSED.contains(u.id + ":" + (notice ? 2 : 1))) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("content1", notice ? "开启悬浮窗权限" : "开启消息通知");
        o.addProperty("content2", notice ? "来电时及时弹出提醒" : "不错过每一条消息");
        o.addProperty("pageType", 0);
        o.addProperty("pageUrl", "");
        o.addProperty("pageParam", "");
        o.addProperty("buttonName", "去开启");
        o.addProperty("buttonType", 1);
        o.addProperty("buttonApiType", notice ? 2 : 1);
        return o;
    }

    /** The address of one of the host's web pages: the WebView loads what it is given. */
    static String h5(BackendServer s, String page) {
        return s.baseUrl() + "h5/" + page;
    }

    /**
     * HtmlInfo (keys as its properties): helpCenter and userLevPageUrl carry a query, as "&sex=" and
     * "&type=" are appended to them; inviteH5 gets "?userId=" appended.
     */
    private static Object h5Menu(BackendServer s, Call c) throws ApiError {
        User me = c.user();
        JsonObject o = new JsonObject();
        String[][] pages = {
            {"incomeUrl", "income.html"}, {"payH5", "pay.html"}, {"goldLog", "gold-log.html"},
            {"payRecord", "pay-record.html"}, {"inviteH5", "invite.html"}, {"helpCenter", "help.html?from=app"},
            {"videoConver", "video-cover.html"}, {"qualityGoddessUrl", "quality-goddess.html"},
            {"logoutH5", "logout.html"}, {"superUserV2", "super-user.html"},
            {"personalInfoOfProctol", "personal-info.html"}, {"infoSharingOfProctol", "info-sharing.html"},
            {"selfIntraditionExample", "self-introduction.html"}, {"userLevPageUrl", "user-level.html?userId=" + me.id},
            {"communityConvention", "community-convention.html"},
        };
        for (String[] p : pages) {
            o.addProperty(p[0], h5(s, p[1]));
        }
        return o;
    }

    /**
     * UserInfoRequest {fromUserId, toUserId, pageIndex}: UserInfo of the caller, a nickname, b sex,
     * c age, l avatar, t friends (following each other), h followed, g followers and guardNum the guards, counted
     * as the relation page's lists (RelationPath) hold them, VIP and SVIP, the contact card,
     * the privacy switches saved by core/updateSetting and the invite entries.
     */
    private static Object userInfo(Call c) throws ApiError {
        User u = c.user();
        JsonObject o = new JsonObject();
        o.addProperty("a", u.nick);
        o.addProperty("b", u.sex);
        o.addProperty("c", u.age);
        o.addProperty("l", ObjectStore.address(c.data, u.avatar));
        o.addProperty("x", ObjectStore.address(c.data, u.avatar));
        o.addProperty("g", RelationPath.listed(c, u, 3).size());
        o.addProperty("h", RelationPath.listed(c, u, 2).size());
        o.addProperty("t", RelationPath.listed(c, u, 1).size());
        o.addProperty("guardNum", RelationPath.guardCount(c.data, u));
        o.addProperty("headbox", "default");
        o.addProperty("isVip", u.vip);
        o.addProperty("v", u.wealthLev);
        o.addProperty("charmLev", u.charmLev);
        o.addProperty("isSvip", u.svip);
        o.addProperty("phoneNum", contact(u).get("phone").getAsString());
        o.addProperty("wechatId", contact(u).get("wechat").getAsString());
        o.addProperty("hideLev", AccountPath.setting(u, "e"));
        o.addProperty("superWomanSwitch", AccountPath.setting(u, "g"));
        o.addProperty("showIpLocation", AccountPath.setting(u, "i"));
        o.addProperty("msgAuth", AccountPath.setting(u, "msgAuth"));
        o.addProperty("inviteTag", 1);
        o.addProperty("bindInviteSwitch", !INVITERS.containsKey(u.id));
        o.addProperty("firstLoginTime", u.registeredAt);
        return o;
    }
}
