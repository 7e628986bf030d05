// Backend stand-in: the signed-in user's own data that the Mine tab reads, answered from memory.
package backend;

import com.google.gson.JsonObject;

import backend.BackendData.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/** core/userInfo (MineFragment through FMyUserInfoInit). */
final class MinePath {
    private MinePath() {
    }

    static void register(BackendServer s) {
        s.on("core/userInfo", MinePath::userInfo);
    }

    /**
     * UserInfoRequest {fromUserId, toUserId, pageIndex}: UserInfo of the caller, a nickname, b sex,
     * c age, l avatar, g/h/t the like and friend counts (none are kept here), VIP and phone.
     */
    private static Object userInfo(Call c) throws ApiError {
        User u = c.user();
        JsonObject o = new JsonObject();
        o.addProperty("a", u.nick);
        o.addProperty("b", u.sex);
        o.addProperty("c", u.age);
        o.addProperty("l", u.avatar);
        o.addProperty("x", u.avatar);
        o.addProperty("g", 0);
        o.addProperty("h", 0);
        o.addProperty("t", 0);
        o.addProperty("headbox", "default");
        o.addProperty("isVip", u.vip);
        o.addProperty("phoneNum", u.phone);
        o.addProperty("firstLoginTime", u.registeredAt);
        return o;
    }
}
