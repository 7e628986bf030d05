// Backend stand-in: the endpoints of the family (guild) group chat, answered from memory (families.json).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.imsdk.common.IMStore;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import backend.BackendData.Family;
import backend.BackendData.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/**
 * Family messages themselves go through the IM stand-in's group, whose members the server puts
 * there; here the server side of the family chat page: who the family is and what the signed-in user is in it.
 */
final class FamilyPath {
    private FamilyPath() {
    }

    /** An application to join: FamilyApplyListData's status 0 waiting, 1 accepted, 2 ignored. */
    private static final class Application {
        long id;
        long userId;
        String reason = "";
        int status;
    }

    /** What the server keeps of a family beside families.json's fields. */
    private static final class State {
        final Map<Long, Application> applications = new LinkedHashMap<>();
        /** Members' roles other than the head's 1 and a member's 4: 2 vice-head, 3 elder. */
        final Map<Long, Integer> roles = new ConcurrentHashMap<>();
        /** The members' last family sign-in day. */
        final Map<Long, LocalDate> signs = new ConcurrentHashMap<>();
        /** Users who entered the chat of an open family without joining. */
        final Set<Long> visitors = new LinkedHashSet<>();
        int score;
        String publicize;
        boolean openVisit;
        boolean canVisitorSpeak = true;
        /** 1: applications are let in without the head's audit; applyType 1 anyone, 2 by level. */
        int remitAudit;
        int applyType = 1;
        int wealthLev;
        int charmLev;
        /** The members who took the challenge's coins. */
        final Set<Long> challengeClaimed = ConcurrentHashMap.newKeySet();
        /** The dress (family avatar frame) the family wears. */
        String dress = "";
    }

    /** Each family's state (each test's stand-in has its own families). */
    private static final Map<Family, State> STATES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_APPLICATION = new AtomicLong(1);
    /** The intimacy with a friend that lets a member invite them. */
    static final int INVITE_INTIMACY = 10;
    /** The family dresses (avatar frames), each owned from a family level: family-dresses.json. */
    private static final class Dress {
        long itemId;
        String name = "";
        String icon = "";
        int lev;
    }

    private static List<Dress> dresses = new ArrayList<>();
    /** A family sign-in's score; a level takes LEVEL_SCORE more. */
    private static final int SIGN_SCORE = 10;
    private static final int LEVEL_SCORE = 100;
    /** The family challenge: the prestige that lets each member take its coins once. */
    private static final int CHALLENGE_ID = 1;
    private static final int CHALLENGE_SCORE = 10;
    private static final int CHALLENGE_GOLD = 50;

    static void register(BackendServer s) throws IOException {
        List<Dress> read = s.data().readFile("family-dresses.json", new TypeToken<List<Dress>>() { }.getType());
        dresses = read == null ? new ArrayList<>() : read;
        s.on("im/family/group-imPageInfo", FamilyPath::imPageInfo);
        s.on("core/family/group-get", FamilyPath::groupGet);
        s.on("core/family/group-list", FamilyPath::groupList);
        s.on("core/family/add-tip", FamilyPath::addTip);
        s.on("core/family/group-member-add-pre", FamilyPath::addPre);
        s.on("core/family/group-member-add", FamilyPath::apply);
        s.on("core/family/sign", FamilyPath::sign);
        s.on("core/family/task-list", c -> taskList(s, c));
        s.on("core/family/get-task", FamilyPath::claimChallenge);
        s.on("core/family/group-add-pre", FamilyPath::createPre);
        s.on("core/family/group-add", FamilyPath::create);
        s.on("core/family/group-setting", c -> setting(s, c));
        s.on("core/family/group-upd", FamilyPath::update);
        s.on("core/family/group-member-apply-list", FamilyPath::applications);
        s.on("core/family/audit-group-member-apply", FamilyPath::audit);
        s.on("core/family/group-member-del", FamilyPath::leave);
        s.on("core/family/group-del", FamilyPath::dissolve);
        s.on("core/family/member-list", c -> members(c, false));
        s.on("core/family/visitor-list", c -> members(c, true));
        s.on("core/family/group-userInfo", FamilyPath::userInfo);
        s.on("core/family/upd-member-role", FamilyPath::updateRole);
        s.on("core/family/blacklist", FamilyPath::blacklist);
        s.on("core/family/blacklist-upd", FamilyPath::unblock);
        s.on("core/family/getSolsaNexList", FamilyPath::inviteList);
        s.on("core/family/solsaNex", FamilyPath::invite);
        s.on("core/family/dress-info", FamilyPath::dressInfo);
        s.on("core/family/update-dress", FamilyPath::updateDress);
        s.on("core/family/gift-wall", FamilyPath::giftWall);
        s.on("core/family/getSendGiftFamilyMember", FamilyPath::giftMembers);
        s.on("core/family/sendGift", FamilyPath::sendGift);
        // The server keeps each family's members in its IM group (as the IM REST API's add_group_member).
        for (Family f : s.data().families()) {
            for (long member : f.members) {
                IMStore.get().addGroupMember(f.txGroupId, String.valueOf(member));
            }
        }
    }

    /** The family named under the first present key; code 1 when there is none. */
    static Family family(Call c, String... keys) throws ApiError {
        Family f = c.data.family(c.num(0, keys));
        if (f == null) {
            throw new ApiError(BackendServer.FAIL, "家族不存在");
        }
        return f;
    }

    private static State state(Family f) {
        return STATES.computeIfAbsent(f, family -> {
            State st = new State();
            st.publicize = family.notice;
            return st;
        });
    }

    /** 1 the head, 2 a vice-head, 3 an elder, 4 another member, 0 a visitor. */
    static int role(Family f, User u) {
        if (f.headId == u.id) {
            return 1;
        }
        return f.members.contains(u.id) ? state(f).roles.getOrDefault(u.id, 4) : 0;
    }

    /** The family the user is in, or null. */
    private static Family familyOf(Call c, User u) {
        for (Family f : c.data.families()) {
            if (f.members.contains(u.id)) {
                return f;
            }
        }
        return null;
    }

    /** The family named by the key when it is given, else the user's own; code 1 when neither is. */
    private static Family named(Call c, User me, String key) throws ApiError {
        Family f = c.data.family(c.num(0, key));
        f = f != null ? f : familyOf(c, me);
        if (f == null) {
            throw new ApiError(BackendServer.FAIL, "未加入家族");
        }
        return f;
    }

    /** The family named or the user's own, where the user is at least of the given role (1 head, 2 vice-head). */
    private static Family managed(Call c, User me, String key, int atLeast) throws ApiError {
        Family f = named(c, me, key);
        int role = role(f, me);
        if (role == 0 || role > atLeast) {
            throw new ApiError(BackendServer.FAIL, "没有权限");
        }
        return f;
    }

    /**
     * {userId, family_group_id?}: FamilyHomeResponse of the family named, else of the user's own
     * family; id 0 when the user is in none.
     */
    private static Object groupGet(Call c) throws ApiError {
        User me = c.user();
        Family f = c.data.family(c.num(0, "family_group_id"));
        f = f != null ? f : familyOf(c, me);
        JsonObject o = new JsonObject();
        o.addProperty("id", f == null ? 0 : f.id);
        if (f == null) {
            return o;
        }
        State st = state(f);
        User head = c.data.user(f.headId);
        o.addProperty("tx_group_id", f.txGroupId);
        o.addProperty("name", f.name);
        o.addProperty("icon", ObjectStore.address(c.data, f.icon));
        o.addProperty("publicize", st.publicize);
        o.addProperty("familyHeadUserId", f.headId);
        o.addProperty("familyHeadName", head == null ? "" : head.nick);
        o.addProperty("member_count", f.members.size());
        o.addProperty("total_score", st.score);
        o.addProperty("familyMember", f.members.contains(me.id));
        o.addProperty("daySign", LocalDate.now().equals(st.signs.get(me.id)));
        o.addProperty("openVisit", st.openVisit);
        JsonObject lev = new JsonObject();
        lev.addProperty("lev", level(f));
        lev.addProperty("nextLev", level(f) + 1);
        lev.addProperty("nextLevNeedScore", level(f) * LEVEL_SCORE);
        lev.addProperty("totalScore", st.score);
        o.add("familyGroupLevDto", lev);
        JsonArray members = new JsonArray();
        for (long id : f.members) {
            User m = c.data.user(id);
            JsonObject member = new JsonObject();
            member.addProperty("identity_type", role(f, m));
            member.addProperty("userId", id);
            member.addProperty("userName", m.nick);
            member.addProperty("userHeadImg", ObjectStore.address(c.data, m.avatar));
            members.add(member);
        }
        o.add("memberList", members);
        o.add("medalList", new JsonArray());
        return o;
    }

    /** A family's level: the next one takes LEVEL_SCORE times the level in all. */
    private static int level(Family f) {
        return state(f).score / LEVEL_SCORE + 1;
    }

    /** LongLongRequest {a: server time, b: family id}: FamilyIMPageInfo of the family for the user. */
    private static Object imPageInfo(Call c) throws ApiError {
        User me = c.user();
        Family f = family(c, "b");
        User head = c.data.user(f.headId);
        JsonObject o = new JsonObject();
        o.addProperty("beautyUserHeadImg", head == null ? "" : ObjectStore.address(c.data, head.avatar));
        o.addProperty("beautyUserId", head == null ? 0 : head.id);
        o.addProperty("pinnedUserHeadImg", "");
        o.addProperty("pinnedMsg", "");
        o.addProperty("pinnedUserName", "");
        o.addProperty("pinnedTimeStr", "");
        o.addProperty("pinnedUuId", "");
        o.addProperty("pinnedUserId", 0);
        o.addProperty("pinnedPrice", 0);
        o.addProperty("pinnedLeftSec", 0);
        o.addProperty("familyName", f.name);
        o.addProperty("familyNotice", f.notice);
        o.addProperty("familyIcon", f.icon);
        o.addProperty("reportUrl", "");
        o.addProperty("rankUrl", "");
        o.addProperty("familyOperateUrl", "");
        o.addProperty("redPacketLowestPrice", 0);
        o.addProperty("redMainNum", 0);
        o.addProperty("redMaxNum", 0);
        o.addProperty("applyNum", 0);
        o.addProperty("userIdentityType", role(f, me));
        o.addProperty("isAddFamily", f.members.contains(me.id));
        o.addProperty("welcomeTip", "");
        o.addProperty("isVip", me.vip);
        o.addProperty("isSvip", false);
        o.addProperty("qipao", "");
        o.addProperty("headbox", "");
        o.addProperty("isOpenVisit", state(f).openVisit ? 1 : 0);
        return o;
    }

    /** Whether the user waits for the family's answer to an application. */
    private static boolean applied(Family f, User u) {
        return state(f).applications.values().stream().anyMatch(a -> a.userId == u.id && a.status == 0);
    }

    /** DranoDorResponse of a family; applyButtonStatus 0 to join, 1 applied, 2 a member (into its chat). */
    private static JsonObject card(Call c, Family f, User me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", f.id);
        o.addProperty("tx_group_id", f.txGroupId);
        o.addProperty("name", f.name);
        o.addProperty("icon", ObjectStore.address(c.data, f.icon));
        o.addProperty("publicize", state(f).publicize);
        o.addProperty("userId", f.headId);
        o.addProperty("memberCount", f.members.size());
        o.addProperty("dayScore", 0);
        o.addProperty("weekScore", 0);
        o.addProperty("lev", level(f));
        o.add("medalList", new JsonArray());
        o.addProperty("applyButtonStatus", f.members.contains(me.id) ? 2 : applied(f, me) ? 1 : 0);
        return o;
    }

    /**
     * FamilyListRequest {userId, pageNo, pageSize, keyword, sortType}: DranoDorResponseData {list}.
     * A keyword finds the families whose name holds it or whose id it is; sortType 1 (新秀) puts
     * the newest first, the others the largest.
     */
    private static Object groupList(Call c) throws ApiError {
        User me = c.user();
        String keyword = c.str("keyword").trim();
        List<Family> found = new ArrayList<>();
        for (Family f : c.data.families()) {
            if (keyword.isEmpty() || f.name.contains(keyword) || String.valueOf(f.id).equals(keyword)) {
                found.add(f);
            }
        }
        found.sort(c.num(0, "sortType") == 1
                ? Comparator.comparingLong((Family f) -> f.id).reversed()
                : Comparator.comparingInt((Family f) -> f.members.size()).reversed());
        int size = (int) Math.max(1, c.num(20, "pageSize"));
        int from = (int) Math.max(0, (c.num(1, "pageNo") - 1) * size);
        JsonArray list = new JsonArray();
        for (Family f : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
            list.add(card(c, f, me));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** UserIdReq: the families a user in none may still apply to. */
    private static Object addTip(Call c) throws ApiError {
        User me = c.user();
        JsonArray list = new JsonArray();
        for (Family f : c.data.families()) {
            if (familyOf(c, me) == null && !applied(f, me) && !f.blacklist.contains(me.id) && qualifies(f, me)) {
                list.add(card(c, f, me));
            }
        }
        return list;
    }

    /** Code 104 (the app then offers the families the user may join): the user's level is below the family's join requirement. */
    static final int LEVEL_TOO_LOW = 104;

    /** Whether the user meets the family's join requirement: a woman's charm level, a man's wealth level (applyType 2). */
    private static boolean qualifies(Family f, User u) {
        State st = state(f);
        return st.applyType != 2 || (u.sex == 0 ? u.charmLev >= st.charmLev : u.wealthLev >= st.wealthLev);
    }

    /** {userId, family_group_id?}: code 0 when the user may apply (to that family), else why not. */
    private static Object addPre(Call c) throws ApiError {
        User me = c.user();
        if (familyOf(c, me) != null) {
            throw new ApiError(BackendServer.FAIL, "你已加入家族");
        }
        Family f = c.data.family(c.num(0, "family_group_id"));
        if (f != null && !qualifies(f, me)) {
            throw new ApiError(LEVEL_TOO_LOW, "你的" + (me.sex == 0 ? "魅力" : "财富") + "等级不符合该家族的要求，看看其他家族吧~");
        }
        if (f != null && f.blacklist.contains(me.id)) {
            throw new ApiError(BackendServer.FAIL, "你已被该家族拉黑");
        }
        if (f != null && applied(f, me)) {
            throw new ApiError(BackendServer.FAIL, "已申请，请等待族长审核");
        }
        return null;
    }

    /** Puts the user into the family and its IM group. */
    private static void join(Call c, Family f, User u) {
        f.members.add(u.id);
        state(f).visitors.remove(u.id);
        IMStore.get().addGroupMember(f.txGroupId, String.valueOf(u.id));
        c.data.log(u.id + " joined family " + f.id);
    }

    /**
     * FamilyAddRequest {userId, familyGroupIdList, reason, visitAdd}. visitAdd: into the family's
     * chat, for a member or, where the family is open, as a visitor. Else an application to each
     * family, for its head to audit, or a join where the family lets applicants in without one.
     * The app shows the envelope's message, so it comes with code 0.
     */
    private static synchronized Object apply(Call c) throws ApiError {
        User me = c.user();
        JsonArray ids = c.body.has("familyGroupIdList") ? c.body.getAsJsonArray("familyGroupIdList") : new JsonArray();
        if (c.body.has("visitAdd") && c.body.get("visitAdd").getAsBoolean()) {
            Family f = c.data.family(ids.size() > 0 ? ids.get(0).getAsLong() : 0);
            if (f == null) {
                throw new ApiError(BackendServer.FAIL, "家族不存在");
            }
            if (!f.members.contains(me.id) && !state(f).openVisit) {
                throw new ApiError(BackendServer.FAIL, "家族未公开，请先申请加入");
            }
            if (!f.members.contains(me.id)) {
                state(f).visitors.add(me.id);
            }
            return null;
        }
        if (familyOf(c, me) != null) {
            throw new ApiError(BackendServer.FAIL, "你已加入家族");
        }
        for (int i = 0; i < ids.size(); i++) {
            Family f = c.data.family(ids.get(i).getAsLong());
            if (f == null || f.blacklist.contains(me.id) || !qualifies(f, me)) {
                continue;
            }
            if (state(f).remitAudit == 1) {
                join(c, f, me);
                throw new ApiError(BackendServer.OK, "success");
            }
            Application a = new Application();
            a.id = NEXT_APPLICATION.getAndIncrement();
            a.userId = me.id;
            a.reason = c.str("reason");
            state(f).applications.put(a.id, a);
            c.data.log("application of " + me.id + " to family " + f.id + ": " + a.reason);
        }
        throw new ApiError(BackendServer.OK, "申请已提交，等待族长审核");
    }

    /** UserIdReq: the member signs in for the family once a day, adding to its score. */
    private static synchronized Object sign(Call c) throws ApiError {
        User me = c.user();
        Family f = familyOf(c, me);
        if (f == null) {
            throw new ApiError(BackendServer.FAIL, "加入家族后才能签到");
        }
        State st = state(f);
        if (LocalDate.now().equals(st.signs.put(me.id, LocalDate.now()))) {
            throw new ApiError(BackendServer.FAIL, "今日已签到");
        }
        st.score += SIGN_SCORE;
        throw new ApiError(BackendServer.OK, "签到成功，家族威望+" + SIGN_SCORE);
    }

    /** The prestige the family's sign-ins of today brought. */
    private static int dayScore(Family f) {
        return (int) state(f).signs.values().stream().filter(LocalDate.now()::equals).count() * SIGN_SCORE;
    }

    /** The family's place among the families by the score (1 the first), 0 when it has none. */
    private static long rank(Call c, Family f, java.util.function.ToIntFunction<Family> score) {
        int mine = score.applyAsInt(f);
        return mine == 0 ? 0 : 1 + c.data.families().stream().filter(o -> score.applyAsInt(o) > mine).count();
    }

    /**
     * FamilyTaskInfoRequest {userId, family_group_id}: FamilyTaskInfo of the family for the user: the
     * sign-in task (status 1 once done today), the challenge (status 0 until the family's prestige
     * reaches it, 1 to take, 2 taken) and the family's ranks by today's and by all its prestige (the
     * stand-in keeps no weeks: the week's rank is the total's).
     */
    private static Object taskList(BackendServer s, Call c) throws ApiError {
        User me = c.user();
        Family f = named(c, me, "family_group_id");
        State st = state(f);
        boolean signed = LocalDate.now().equals(st.signs.get(me.id));
        JsonObject sign = new JsonObject();
        sign.addProperty("taskId", 1);
        sign.addProperty("title", "家族签到");
        sign.addProperty("content", "");
        sign.addProperty("taskIcon", "");
        sign.addProperty("score", SIGN_SCORE);
        sign.addProperty("status", signed ? 1 : 0);
        sign.addProperty("limit", "1");
        sign.addProperty("completeLimit", signed ? "1" : "0");
        JsonArray tasks = new JsonArray();
        tasks.add(sign);
        JsonObject challenge = new JsonObject();
        challenge.addProperty("taskId", CHALLENGE_ID);
        challenge.addProperty("taskIcon", "");
        challenge.addProperty("title", "家族威望达到" + CHALLENGE_SCORE);
        challenge.addProperty("content", "");
        challenge.addProperty("limitScore", CHALLENGE_SCORE);
        challenge.addProperty("completeScore", Math.min(st.score, CHALLENGE_SCORE));
        challenge.addProperty("status", st.challengeClaimed.contains(me.id) ? 2 : st.score >= CHALLENGE_SCORE ? 1 : 0);
        challenge.addProperty("goldAward", CHALLENGE_GOLD);
        challenge.addProperty("awardNum", st.challengeClaimed.size());
        JsonObject o = new JsonObject();
        o.addProperty("challengeTaskId", CHALLENGE_ID);
        o.addProperty("familyScoreDay", dayScore(f));
        o.addProperty("familyRankDay", rank(c, f, FamilyPath::dayScore));
        o.addProperty("familyRankWeek", rank(c, f, o2 -> state(o2).score));
        o.addProperty("familyRankTotal", rank(c, f, o2 -> state(o2).score));
        o.add("familyChallengeTasks", new JsonArray());
        o.add("familyChallengeTaskWeek", challenge);
        o.add("topUserList", new JsonArray());
        o.add("familyTasks", tasks);
        o.addProperty("familyRank", MinePath.h5(s, "family-rank.html?familyId=" + f.id));
        o.addProperty("familyPersonRank", MinePath.h5(s, "family-person-rank.html?familyId=" + f.id));
        o.addProperty("ruleH5Url", MinePath.h5(s, "family-task-rule.html"));
        return o;
    }

    /**
     * FamilyTaskRewardRequest {userId, family_group_id, taskId}: the challenge's coins to a member,
     * once, when the family reached it; the coins given and the member's coins after.
     */
    private static synchronized Object claimChallenge(Call c) throws ApiError {
        User me = c.user();
        Family f = named(c, me, "family_group_id");
        State st = state(f);
        if (c.num(0, "taskId") != CHALLENGE_ID || role(f, me) == 0) {
            throw new ApiError(BackendServer.FAIL, "任务不存在");
        }
        if (st.score < CHALLENGE_SCORE) {
            throw new ApiError(BackendServer.FAIL, "家族威望未达到");
        }
        if (!st.challengeClaimed.add(me.id)) {
            throw new ApiError(BackendServer.FAIL, "已领取");
        }
        me.gold += CHALLENGE_GOLD;
        JsonObject o = new JsonObject();
        o.addProperty("goldAward", CHALLENGE_GOLD);
        o.addProperty("gold", me.gold);
        return o;
    }

    /** UserIdReq: code 0 when the user may make a family: one in no family. */
    private static Object createPre(Call c) throws ApiError {
        if (familyOf(c, c.user()) != null) {
            throw new ApiError(BackendServer.FAIL, "你已加入家族，不能再创建家族");
        }
        return null;
    }

    /** FamilyCreateRequest {userId, icon, name}: FamilyCreateResponse {id, tx_group_id} of the new family, its maker the head. */
    private static synchronized Object create(Call c) throws ApiError {
        User me = c.user();
        createPre(c);
        String name = c.str("name").trim();
        for (Family f : c.data.families()) {
            if (f.name.equals(name)) {
                throw new ApiError(BackendServer.FAIL, "家族名称已存在");
            }
        }
        Family f = new Family();
        f.name = name;
        f.icon = c.str("icon");
        f.headId = me.id;
        c.data.addFamily(f);
        f.txGroupId = "family_" + f.id;
        join(c, f, me);
        JsonObject o = new JsonObject();
        o.addProperty("id", f.id);
        o.addProperty("tx_group_id", f.txGroupId);
        return o;
    }

    /** UserIdReq: FamilyGroupSetResponse of the user's family: what the user's role may change, and the settings. */
    private static Object setting(BackendServer s, Call c) throws ApiError {
        User me = c.user();
        Family f = named(c, me, "family_group_id");
        State st = state(f);
        int role = role(f, me);
        boolean head = role == 1;
        boolean admin = role == 1 || role == 2;
        JsonObject o = new JsonObject();
        o.addProperty("applyNum", st.applications.values().stream().filter(a -> a.status == 0).count());
        o.addProperty("canAuditApply", admin);
        o.addProperty("canBanSpeak", admin);
        o.addProperty("canChangeApplyRequire", admin);
        o.addProperty("canChangeFamilyIcon", head);
        o.addProperty("canChangeFamilyName", head);
        o.addProperty("canChangeFamilyNotice", admin);
        o.addProperty("canChangeFamilyPublicize", head);
        o.addProperty("canDissolveFamily", head);
        o.addProperty("canOpenFamily", head);
        o.addProperty("canVisitorSpeak", st.canVisitorSpeak);
        o.addProperty("isOpenVisit", st.openVisit);
        // The app appends "&b=<family>&type=3".
        o.addProperty("familyReportUrl", MinePath.h5(s, "report.html?userId=" + me.id));
        o.addProperty("icon", ObjectStore.address(c.data, f.icon));
        // Changes take effect at once: nothing waits for review.
        for (String status : List.of("lastNameApproveStatus", "lastPublicizeApproveStatus", "lastIconApproveStatus", "lastNoticeApproveStatus")) {
            o.addProperty(status, 1);
        }
        o.addProperty("applyType", st.applyType);
        o.addProperty("isRemitAudit", st.remitAudit);
        o.addProperty("wealthLev", st.wealthLev);
        o.addProperty("charmLev", st.charmLev);
        o.addProperty("name", f.name);
        o.addProperty("publicize", st.publicize);
        o.addProperty("notice", f.notice);
        return o;
    }

    /**
     * {userId, family_group_id, and what changes: name, publicize, notice, icon, isOpenVisit,
     * canVisitorSpeak (0 may speak), isRemitAudit, applyType, wealthLev, charmLev}.
     */
    private static synchronized Object update(Call c) throws ApiError {
        User me = c.user();
        Family f = managed(c, me, "family_group_id", 2);
        State st = state(f);
        boolean head = role(f, me) == 1;
        if (!head && (c.body.has("name") || c.body.has("publicize") || c.body.has("icon") || c.body.has("isOpenVisit"))) {
            throw new ApiError(BackendServer.FAIL, "只有族长可以修改");
        }
        f.name = c.body.has("name") ? c.str("name") : f.name;
        st.publicize = c.body.has("publicize") ? c.str("publicize") : st.publicize;
        f.notice = c.body.has("notice") ? c.str("notice") : f.notice;
        f.icon = c.body.has("icon") ? c.str("icon") : f.icon;
        st.openVisit = c.num(st.openVisit ? 1 : 0, "isOpenVisit") == 1;
        st.canVisitorSpeak = c.num(st.canVisitorSpeak ? 0 : 1, "canVisitorSpeak") == 0;
        st.remitAudit = (int) c.num(st.remitAudit, "isRemitAudit", "remitAudit");
        st.applyType = (int) c.num(st.applyType, "applyType");
        st.wealthLev = (int) c.num(st.wealthLev, "wealthLev");
        st.charmLev = (int) c.num(st.charmLev, "charmLev");
        c.data.log("family " + f.id + " settings changed by " + me.id + ": " + c.body);
        return null;
    }

    /** FamilyApplyListRequest {userId, familyGroupId, pageNum, pageSize}: ListResponse of FamilyApplyListData, newest first. */
    private static Object applications(Call c) throws ApiError {
        User me = c.user();
        Family f = managed(c, me, "familyGroupId", 2);
        List<Application> all = new ArrayList<>(state(f).applications.values());
        java.util.Collections.reverse(all);
        int size = (int) Math.max(1, c.num(20, "pageSize"));
        int page = (int) Math.max(1, c.num(1, "pageNum"));
        JsonArray list = new JsonArray();
        for (Application a : all.subList(Math.min((page - 1) * size, all.size()), Math.min(page * size, all.size()))) {
            User u = c.data.user(a.userId);
            JsonObject o = new JsonObject();
            o.addProperty("applyId", a.id);
            o.addProperty("status", a.status);
            o.addProperty("userId", a.userId);
            o.addProperty("familyId", f.id);
            o.addProperty("headImg", ObjectStore.address(c.data, u.avatar));
            o.addProperty("name", u.nick);
            o.addProperty("reason", a.reason);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("pageSize", size);
        o.addProperty("pageNum", page);
        o.add("list", list);
        return o;
    }

    /** FamilyAuditRequest {userId, familyGroupId, applyIdList, status: 1 accept, 2 ignore}: accepted applicants in no family join. */
    private static synchronized Object audit(Call c) throws ApiError {
        User me = c.user();
        Family f = managed(c, me, "familyGroupId", 2);
        int status = (int) c.num(2, "status");
        JsonArray ids = c.body.has("applyIdList") ? c.body.getAsJsonArray("applyIdList") : new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            Application a = state(f).applications.get(ids.get(i).getAsLong());
            if (a == null || a.status != 0) {
                continue;
            }
            a.status = status;
            User u = c.data.user(a.userId);
            if (status == 1 && familyOf(c, u) == null) {
                join(c, f, u);
            }
        }
        throw new ApiError(BackendServer.OK, "操作成功");
    }

    /**
     * FamilyExitRequest {userId, tagUserId, family_group_id}: the user leaves (tagUserId the user),
     * or a head or vice-head removes a member of a lower role. The head leaves only by dissolving.
     */
    private static synchronized Object leave(Call c) throws ApiError {
        User me = c.user();
        Family f = named(c, me, "family_group_id");
        User tag = c.data.user(c.num(me.id, "tagUserId"));
        if (tag == null || !f.members.contains(tag.id)) {
            throw new ApiError(BackendServer.FAIL, "该用户不是家族成员");
        }
        if (tag.id == me.id && f.headId == me.id) {
            throw new ApiError(BackendServer.FAIL, "族长不能退出家族，可以解散家族");
        }
        int role = role(f, me);
        if (tag.id != me.id && (role == 0 || role > 2 || role >= role(f, tag))) {
            throw new ApiError(BackendServer.FAIL, "没有权限");
        }
        f.members.remove(tag.id);
        state(f).roles.remove(tag.id);
        IMStore.get().removeGroupMember(f.txGroupId, String.valueOf(tag.id));
        c.data.log(tag.id + " left family " + f.id);
        throw new ApiError(BackendServer.OK, tag.id == me.id ? "已退出家族" : "已移出家族");
    }

    /** FamilyDelRequest {userId, family_group_id}: the head dissolves the family. */
    private static synchronized Object dissolve(Call c) throws ApiError {
        User me = c.user();
        Family f = managed(c, me, "family_group_id", 1);
        c.data.removeFamily(f.id);
        STATES.remove(f);
        throw new ApiError(BackendServer.OK, "家族已解散");
    }

    /** A member's FamilyMemberUser. */
    private static JsonObject member(Call c, Family f, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("identity_type", role(f, u));
        o.addProperty("sex", u.sex);
        o.addProperty("age", u.age);
        o.addProperty("vip", u.vip);
        o.addProperty("name", u.nick);
        o.addProperty("userHeadImg", ObjectStore.address(c.data, u.avatar));
        return o;
    }

    /**
     * FamilyMemberRequest {userId, familyId, pageNum, pageSize, searchMemberName, type}:
     * FamilyMemberResponse, the members by role, or the visitors.
     */
    private static Object members(Call c, boolean visitors) throws ApiError {
        c.user();
        Family f = family(c, "familyId");
        String[] groups = {"familyHead", "viceFamilyHead", "familyElder", "familyNormalMemberList"};
        JsonObject o = new JsonObject();
        for (String group : groups) {
            o.add(group, new JsonArray());
        }
        o.add("familyVisitorResultList", new JsonArray());
        String search = c.str("searchMemberName");
        for (long id : visitors ? new ArrayList<>(state(f).visitors) : f.members) {
            User u = c.data.user(id);
            if (u.nick.contains(search)) {
                String group = visitors ? "familyVisitorResultList" : groups[role(f, u) - 1];
                o.getAsJsonArray(group).add(member(c, f, u));
            }
        }
        return o;
    }

    /**
     * FamilyMemberRequest {userId, familyId, type: 0 women, 1 men}: FamilyMemberResponse, whom the
     * user may send a gift to: the family's other members of that sex, in resultList.
     */
    private static Object giftMembers(Call c) throws ApiError {
        User me = c.user();
        Family f = family(c, "familyId");
        JsonArray list = new JsonArray();
        for (long id : f.members) {
            User u = c.data.user(id);
            if (u.id != me.id && u.sex == c.num(0, "type")) {
                list.add(member(c, f, u));
            }
        }
        JsonObject o = new JsonObject();
        o.add("resultList", list);
        return o;
    }

    /**
     * SendGiftFamily {userId, familyId, giftId, sendNum, tagUserIdList}: a member sends sendNum of
     * the gift to each member listed, paying price × sendNum for each (code 5 when too few coins);
     * each receiver earns it. Gold tells the new balance and who got it.
     */
    private static synchronized Object sendGift(Call c) throws ApiError {
        User me = c.user();
        Family f = family(c, "familyId");
        BackendData.Gift g = c.data.gift(c.num(0, "giftId"));
        int count = (int) c.num(0, "sendNum");
        List<User> to = new ArrayList<>();
        for (JsonElement e : c.body.has("tagUserIdList") ? c.body.getAsJsonArray("tagUserIdList") : new JsonArray()) {
            to.add(c.data.user(e.getAsLong()));
        }
        if (role(f, me) == 0 || g == null || count <= 0 || to.isEmpty()
                || !to.stream().allMatch(u -> u != null && u.id != me.id && f.members.contains(u.id))) {
            throw new ApiError(BackendServer.FAIL, "请选择赠送对象");
        }
        long each = g.price * count;
        if (me.gold < each * to.size()) {
            throw new ApiError(BackendServer.BALANCE_LOW, "余额不足，请充值");
        }
        JsonArray ok = new JsonArray();
        for (User u : to) {
            c.data.pay(me, u, each);
            c.data.giftsReceived(u.id).merge(g.id, count, Integer::sum);
            ok.add(u.id);
        }
        return ChatPath.gold(c, me, g, each * to.size(), count, 0, ok);
    }

    /** LongLongRequest {a: time, b: a user}: FamilyUserInfo of the user in the viewer's family, with what the viewer may do. */
    private static Object userInfo(Call c) throws ApiError {
        User me = c.user();
        User tag = ChatPath.other(c, "b");
        Family f = familyOf(c, me);
        int mine = f == null ? 0 : role(f, me);
        int theirs = f == null ? 0 : role(f, tag);
        boolean above = mine > 0 && theirs > 0 && mine < theirs;
        JsonObject o = new JsonObject();
        o.addProperty("tagUserSex", tag.sex);
        o.addProperty("tagUserAge", tag.age);
        o.addProperty("tagUserName", tag.nick);
        o.addProperty("tagUserHeadImg", ObjectStore.address(c.data, tag.avatar));
        o.addProperty("tagUserSign", tag.sign);
        o.addProperty("tagUserJob", "");
        o.addProperty("tagUserIsVip", tag.vip);
        o.addProperty("canBanSpeak", false);
        o.addProperty("canDeleteMember", above && mine <= 2);
        o.addProperty("canChangeFamilyElder", above && mine <= 2);
        o.addProperty("canChangeViceFamilyHead", above && mine == 1);
        o.addProperty("isBlack", ProfilePath.blocked(me.id, tag.id));
        o.addProperty("tagUserIsCurrentViceFamilyHead", theirs == 2);
        o.addProperty("tagUserIsCurrentFamilyElder", theirs == 3);
        o.addProperty("tagUserFamilyRole", theirs);
        o.addProperty("isFollow", ProfilePath.follows(me.id, tag.id) ? 1 : 0);
        return o;
    }

    /** {userId, tagUserId, isViceFamilyHead | isFamilyElder: 1 give, 0 take}: a member's role in the user's family. */
    private static synchronized Object updateRole(Call c) throws ApiError {
        User me = c.user();
        Family f = managed(c, me, "family_group_id", 2);
        User tag = c.data.user(c.num(0, "tagUserId"));
        boolean vice = c.body.has("isViceFamilyHead");
        if (tag == null || role(f, tag) == 0 || role(f, me) >= role(f, tag) || vice && role(f, me) != 1) {
            throw new ApiError(BackendServer.FAIL, "没有权限");
        }
        if (c.num(0, vice ? "isViceFamilyHead" : "isFamilyElder") == 1) {
            state(f).roles.put(tag.id, vice ? 2 : 3);
        } else {
            state(f).roles.remove(tag.id);
        }
        throw new ApiError(BackendServer.OK, "设置成功");
    }

    /** FamilyReq {userId, family_group_id}: BlacklistRep of each user the family keeps out. */
    private static Object blacklist(Call c) throws ApiError {
        User me = c.user();
        Family f = managed(c, me, "family_group_id", 2);
        JsonArray list = new JsonArray();
        for (long id : f.blacklist) {
            User u = c.data.user(id);
            JsonObject o = new JsonObject();
            o.addProperty("userId", id);
            o.addProperty("userIcon", u.avatar);
            o.addProperty("userName", u.nick);
            list.add(o);
        }
        return list;
    }

    /** FamilyBlackReq {userId, tagUserId, family_group_id, type: 1 off the list}. */
    private static synchronized Object unblock(Call c) throws ApiError {
        User me = c.user();
        Family f = managed(c, me, "family_group_id", 2);
        long tag = c.num(0, "tagUserId");
        if (c.num(0, "type") == 1) {
            f.blacklist.remove(tag);
        } else if (!f.blacklist.contains(tag)) {
            f.blacklist.add(tag);
        }
        throw new ApiError(BackendServer.OK, "操作成功");
    }

    /**
     * SolsaNexRequest {userId, pageSize, pageNum, name?}: SolsaNexList of the user's friends (those
     * they have intimacy with) outside the family, and the intimacy an invitation takes.
     */
    private static Object inviteList(Call c) throws ApiError {
        User me = c.user();
        Family f = named(c, me, "familyId");
        JsonArray list = new JsonArray();
        for (User u : c.data.users()) {
            long intimacy = c.data.intimacy(me.id, u.id);
            if (u.id != me.id && intimacy > 0 && !f.members.contains(u.id) && u.nick.contains(c.str("name"))) {
                JsonObject o = new JsonObject();
                o.addProperty("userId", u.id);
                o.addProperty("name", u.nick);
                o.addProperty("icon", ObjectStore.address(c.data, u.avatar));
                o.addProperty("intimacy", intimacy);
                o.addProperty("sex", u.sex);
                o.addProperty("age", u.age);
                list.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("intimacy", INVITE_INTIMACY);
        o.addProperty("pageNum", c.num(1, "pageNum"));
        o.addProperty("pageSize", c.num(20, "pageSize"));
        o.add("list", c.num(1, "pageNum") > 1 ? new JsonArray() : list);
        return o;
    }

    /** SendInviteRequest {userId, familyId, tagUserIdList}: each friend close enough gets an invitation in a message from the member. */
    private static Object invite(Call c) throws ApiError {
        User me = c.user();
        Family f = named(c, me, "familyId");
        if (!f.members.contains(me.id)) {
            throw new ApiError(BackendServer.FAIL, "加入家族后才能邀请");
        }
        JsonArray ids = c.body.has("tagUserIdList") ? c.body.getAsJsonArray("tagUserIdList") : new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            User u = c.data.user(ids.get(i).getAsLong());
            if (u == null) {
                throw new ApiError(BackendServer.FAIL, "用户不存在");
            }
            if (c.data.intimacy(me.id, u.id) < INVITE_INTIMACY) {
                throw new ApiError(BackendServer.FAIL, "亲密度达到" + INVITE_INTIMACY + "才能邀请");
            }
            HomePath.greet(c.data, me, u, "邀请你加入家族「" + f.name + "」，家族ID:" + f.id);
        }
        return null;
    }

    /** FamilyRequest {familyId}: MyDressInfoResponse with the family's dresses, 2 the one worn, 1 owned (by level), 0 not yet. */
    private static Object dressInfo(Call c) throws ApiError {
        User me = c.user();
        Family f = named(c, me, "familyId");
        JsonArray list = new JsonArray();
        for (Dress d : dresses) {
            JsonObject o = new JsonObject();
            o.addProperty("itemId", d.itemId);
            o.addProperty("itemType", 8);
            o.addProperty("name", d.name);
            o.addProperty("icon", ObjectStore.address(c.data, d.icon));
            o.addProperty("expireTimestamp", -1); // owned for good
            o.addProperty("userStatus", d.icon.equals(state(f).dress) ? 2 : level(f) >= d.lev ? 1 : 0);
            o.addProperty("getMode", "家族等级达到" + d.lev + "级");
            o.addProperty("hrefStatus", 1);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", me.id);
        o.addProperty("familyDressId", ObjectStore.address(c.data, state(f).dress));
        o.add("familyDressList", list);
        return o;
    }

    /** UpdateFamilyDressInfoRequest {familyId, icon (the picture's address), type}: the head has the family wear a dress it owns. */
    private static synchronized Object updateDress(Call c) throws ApiError {
        User me = c.user();
        Family f = managed(c, me, "familyId", 1);
        String icon = c.str("icon");
        Dress worn = dresses.stream().filter(d -> ObjectStore.address(c.data, d.icon).equals(icon) && level(f) >= d.lev)
                .findFirst().orElse(null);
        if (worn == null) {
            throw new ApiError(BackendServer.FAIL, "家族等级不足");
        }
        state(f).dress = worn.icon;
        return null;
    }

    /** UserIdReq {userId: whose wall}: GiftWallVOList of each gift of the catalogue, lit (status 1) once the user has received it, with the count. */
    private static Object giftWall(Call c) throws ApiError {
        c.user();
        Map<Long, Integer> received = c.data.giftsReceived(c.num(0, "userId"));
        JsonArray list = new JsonArray();
        for (BackendData.Gift g : c.data.gifts()) {
            int num = received.getOrDefault(g.id, 0);
            JsonObject o = new JsonObject();
            o.addProperty("giftId", g.id);
            o.addProperty("status", num > 0 ? 1 : 0);
            o.addProperty("giftStatus", 1);
            o.addProperty("num", num);
            o.addProperty("type", 0);
            o.addProperty("achieve", 1);
            o.addProperty("giftName", g.name);
            o.addProperty("desc", "");
            o.addProperty("giftIcon", ObjectStore.address(c.data, g.icon));
            o.addProperty("price", String.valueOf(g.price));
            o.addProperty("giftResourceUrl", "");
            list.add(o);
        }
        return list;
    }
}
