// Backend stand-in: the endpoints of the family (guild) group chat, answered from memory (families.json).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.imsdk.common.IMStore;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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

    /** The applications waiting for each family's head: applicant's id and reason (each test's stand-in has its own families). */
    private static final Map<Family, Map<Long, String>> APPLICATIONS = new ConcurrentHashMap<>();
    /** The members' last family sign-in day, and each family's score from sign-ins. */
    private static final Map<Family, Map<Long, LocalDate>> SIGNS = new ConcurrentHashMap<>();
    /** Each family's score, SIGN_SCORE a sign-in. */
    private static final Map<Family, Integer> SCORES = new ConcurrentHashMap<>();
    /** A family sign-in's score; a level takes LEVEL_SCORE more. */
    private static final int SIGN_SCORE = 10;
    private static final int LEVEL_SCORE = 100;

    static void register(BackendServer s) {
        s.on("im/family/group-imPageInfo", FamilyPath::imPageInfo);
        s.on("core/family/group-get", FamilyPath::groupGet);
        s.on("core/family/group-list", FamilyPath::groupList);
        s.on("core/family/add-tip", FamilyPath::addTip);
        s.on("core/family/group-member-add-pre", FamilyPath::addPre);
        s.on("core/family/group-member-add", FamilyPath::apply);
        s.on("core/family/sign", FamilyPath::sign);
        s.on("core/family/familyDynamicList", FamilyPath::stories);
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

    /** 1 for the head, 3 for another member, 0 for a visitor. */
    static int role(Family f, User u) {
        if (f.headId == u.id) {
            return 1;
        }
        return f.members.contains(u.id) ? 3 : 0;
    }

    /**
     * {userId, family_group_id?}: FamilyHomeResponse of the family named, else of the user's own
     * family; id 0 when the user is in none.
     */
    private static Object groupGet(Call c) throws ApiError {
        User me = c.user();
        Family f = c.data.family(c.num(0, "family_group_id"));
        if (f == null) {
            for (Family each : c.data.families()) {
                if (each.members.contains(me.id)) {
                    f = each;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", f == null ? 0 : f.id);
        if (f == null) {
            return o;
        }
        User head = c.data.user(f.headId);
        o.addProperty("tx_group_id", f.txGroupId);
        o.addProperty("name", f.name);
        o.addProperty("icon", f.icon);
        o.addProperty("publicize", f.notice);
        o.addProperty("familyHeadUserId", f.headId);
        o.addProperty("familyHeadName", head == null ? "" : head.nick);
        o.addProperty("member_count", f.members.size());
        int score = score(f);
        o.addProperty("total_score", score);
        o.addProperty("familyMember", f.members.contains(me.id));
        o.addProperty("daySign", LocalDate.now().equals(signs(f).get(me.id)));
        o.addProperty("openVisit", false);
        JsonObject lev = new JsonObject();
        lev.addProperty("lev", score / LEVEL_SCORE + 1);
        lev.addProperty("nextLev", score / LEVEL_SCORE + 2);
        lev.addProperty("nextLevNeedScore", LEVEL_SCORE - score % LEVEL_SCORE);
        lev.addProperty("totalScore", score);
        o.add("familyGroupLevDto", lev);
        JsonArray members = new JsonArray();
        for (long id : f.members) {
            User m = c.data.user(id);
            JsonObject member = new JsonObject();
            member.addProperty("identity_type", id == f.headId ? 1 : 3);
            member.addProperty("userId", id);
            member.addProperty("userName", m == null ? "" : m.nick);
            member.addProperty("userHeadImg", m == null ? "" : m.avatar);
            members.add(member);
        }
        o.add("memberList", members);
        o.add("medalList", new JsonArray());
        return o;
    }

    /** LongLongRequest {a: server time, b: family id}: FamilyIMPageInfo of the family for the user. */
    private static Object imPageInfo(Call c) throws ApiError {
        User me = c.user();
        Family f = family(c, "b");
        User head = c.data.user(f.headId);
        JsonObject o = new JsonObject();
        o.addProperty("beautyUserHeadImg", head == null ? "" : head.avatar);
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
        o.addProperty("isOpenVisit", 0);
        return o;
    }

    private static Map<Long, String> applications(Family f) {
        return APPLICATIONS.computeIfAbsent(f, family -> new ConcurrentHashMap<>());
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

    /** DranoDorResponse of a family; applyButtonStatus 0 to join, 1 applied, 2 a member (into its chat). */
    private static JsonObject card(Family f, User me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", f.id);
        o.addProperty("tx_group_id", f.txGroupId);
        o.addProperty("name", f.name);
        o.addProperty("icon", f.icon);
        o.addProperty("publicize", f.notice);
        o.addProperty("userId", f.headId);
        o.addProperty("memberCount", f.members.size());
        o.addProperty("dayScore", 0);
        o.addProperty("weekScore", 0);
        o.addProperty("lev", 1);
        o.add("medalList", new JsonArray());
        o.addProperty("applyButtonStatus", f.members.contains(me.id) ? 2 : applications(f).containsKey(me.id) ? 1 : 0);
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
            list.add(card(f, me));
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
            if (familyOf(c, me) == null && !applications(f).containsKey(me.id)) {
                list.add(card(f, me));
            }
        }
        return list;
    }

    /** {userId, family_group_id?}: code 0 when the user may apply (to that family), else why not. */
    private static Object addPre(Call c) throws ApiError {
        User me = c.user();
        if (familyOf(c, me) != null) {
            throw new ApiError(BackendServer.FAIL, "你已加入家族");
        }
        Family f = c.data.family(c.num(0, "family_group_id"));
        if (f != null && applications(f).containsKey(me.id)) {
            throw new ApiError(BackendServer.FAIL, "已申请，请等待族长审核");
        }
        return null;
    }

    /**
     * FamilyAddRequest {userId, familyGroupIdList, reason, visitAdd}: an application to each family,
     * for its head to audit. The app shows the envelope's message, so it comes with code 0.
     */
    private static Object apply(Call c) throws ApiError {
        User me = c.user();
        if (familyOf(c, me) != null) {
            throw new ApiError(BackendServer.FAIL, "你已加入家族");
        }
        JsonArray ids = c.body.has("familyGroupIdList") ? c.body.getAsJsonArray("familyGroupIdList") : new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            Family f = c.data.family(ids.get(i).getAsLong());
            if (f != null) {
                applications(f).put(me.id, c.str("reason"));
                c.data.log("application of " + me.id + " to family " + f.id + ": " + c.str("reason"));
            }
        }
        throw new ApiError(BackendServer.OK, "申请已提交，等待族长审核");
    }

    private static Map<Long, LocalDate> signs(Family f) {
        return SIGNS.computeIfAbsent(f, family -> new ConcurrentHashMap<>());
    }

    private static int score(Family f) {
        return SCORES.getOrDefault(f, 0);
    }

    /** UserIdReq: the member signs in for the family once a day, adding to its score. */
    private static synchronized Object sign(Call c) throws ApiError {
        User me = c.user();
        Family f = familyOf(c, me);
        if (f == null) {
            throw new ApiError(BackendServer.FAIL, "加入家族后才能签到");
        }
        if (LocalDate.now().equals(signs(f).put(me.id, LocalDate.now()))) {
            throw new ApiError(BackendServer.FAIL, "今日已签到");
        }
        SCORES.merge(f, SIGN_SCORE, Integer::sum);
        throw new ApiError(BackendServer.OK, "签到成功，家族威望+" + SIGN_SCORE);
    }

    /** DynamicFamilyRequest {userId, pageNum, pageSize, familyId}: the family's stories; the stand-in keeps none. */
    private static Object stories(Call c) throws ApiError {
        c.user();
        JsonObject o = new JsonObject();
        o.add("list", new JsonArray());
        o.addProperty("pageNum", c.num(1, "pageNum"));
        o.addProperty("pageSize", c.num(20, "pageSize"));
        return o;
    }
}
