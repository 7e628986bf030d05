// Backend stand-in: the endpoints of the family (guild) group chat, answered from memory (families.json).
package backend;

import com.google.gson.JsonObject;
import com.tencent.imsdk.common.IMStore;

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

    static void register(BackendServer s) {
        s.on("im/family/group-imPageInfo", FamilyPath::imPageInfo);
        s.on("core/family/group-get", FamilyPath::groupGet);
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
        o.addProperty("total_score", 0);
        o.addProperty("familyMember", f.members.contains(me.id));
        o.addProperty("daySign", false);
        o.addProperty("openVisit", false);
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
}
