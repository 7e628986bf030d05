// Backend stand-in: the endpoints of one-to-one video and voice calls (check, place, answer, heartbeat, hang up), answered from memory; placing a call sends the invitation through the IM stand-in.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;

import java.nio.charset.StandardCharsets;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import backend.BackendData.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/**
 * A call is kept from callToUser until it is cancelled, rejected or hung up. The caller pays the
 * callee PRICE_PER_MINUTE coins for each minute begun once it is connected; a heartbeat that finds
 * too few coins ends the call with code 5.
 */
final class CallPath {
    private CallPath() {
    }

    static final long PRICE_PER_MINUTE = 60;

    /** Seconds an invitation rings before it times out. */
    static final int INVITE_TIMEOUT_SECONDS = 30;

    /** One call between two users. */
    static final class Room {
        final long id;
        final User caller;
        final User callee;
        final int type;
        final String channel;
        long connectedAt;
        long paidMinutes;
        boolean ended;
        long endedAt;

        Room(long id, User caller, User callee, int type, String channel) {
            this.id = id;
            this.caller = caller;
            this.callee = callee;
            this.type = type;
            this.channel = channel;
        }
    }

    private static final Map<Long, Room> ROOMS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ROOM = new AtomicLong(1);

    /** Every call kept, oldest first (the call records list reads them). */
    static java.util.List<Room> rooms() {
        java.util.List<Room> list = new java.util.ArrayList<>(ROOMS.values());
        list.sort((a, b) -> Long.compare(a.id, b.id));
        return list;
    }

    static void register(BackendServer s) {
        s.on("core/checkVideoCall", CallPath::check);
        s.on("core/callToUser", CallPath::callToUser);
        s.on("core/getCallInfo", CallPath::callInfo);
        s.on("core/connectCall", CallPath::connect);
        s.on("core/heartbeat1v1", CallPath::heartbeat);
        s.on("core/disconnectCall", CallPath::disconnect);
        s.on("core/cancelCall", CallPath::end);
        s.on("core/rejectCall", CallPath::end);
        s.on("core/getIntimacy", CallPath::callIntimacy);
    }

    /** The intimacy two users need before they can call each other (calls are open from the start). */
    static final long CALL_UNLOCK_INTIMACY = 0;

    /** IntimacyRequest {a: me, b: the other user}: IntimacyInfo {a: intimacy, b: what a call needs, c, d: next level}. */
    private static Object callIntimacy(Call c) throws ApiError {
        User me = c.user();
        User to = ChatPath.other(c, "b");
        long intimacy = c.data.intimacy(me.id, to.id);
        int lv = ChatPath.level(intimacy);
        JsonObject o = new JsonObject();
        o.addProperty("a", intimacy);
        o.addProperty("b", CALL_UNLOCK_INTIMACY);
        o.addProperty("c", intimacy);
        o.addProperty("d", lv >= 9 ? intimacy : (long) Math.pow(10, lv + 1));
        return o;
    }

    /** True while the user is in a call that has not ended. */
    static boolean inCall(long userId) {
        return activeOf(userId) != null;
    }

    /** The user's call that has not ended, if any. */
    private static Room activeOf(long userId) {
        for (Room r : ROOMS.values()) {
            if (!r.ended && (r.caller.id == userId || r.callee.id == userId)) {
                return r;
            }
        }
        return null;
    }

    /** The caller's open call with the other user named in the VideoCall body {callerId/a, calleeId/b}. */
    private static Room room(Call c) throws ApiError {
        User me = c.user();
        long caller = c.num(0, "callerId", "a");
        long callee = c.num(0, "calleeId", "b");
        Room r = activeOf(me.id);
        if (r == null || (caller != 0 && r.caller.id != caller && r.callee.id != caller)
                || (callee != 0 && r.callee.id != callee && r.caller.id != callee)) {
            throw new ApiError(BackendServer.FAIL, "通话已结束");
        }
        return r;
    }

    /** spjc {a: caller, b: callee}: callvideoJP {a: 0, b: whether the callee can be called now}. */
    private static Object check(Call c) throws ApiError {
        User me = c.user();
        User to = ChatPath.other(c, "b");
        boolean free = to.online && !to.banned && activeOf(to.id) == null && activeOf(me.id) == null;
        if (me.gold < PRICE_PER_MINUTE) {
            throw new ApiError(BackendServer.BALANCE_LOW, "余额不足，请充值");
        }
        JsonObject o = new JsonObject();
        o.addProperty("a", free ? 0 : 1);
        o.addProperty("b", free);
        return o;
    }

    /** VideoCall2 {a: caller, b: callee, c: 1 video / 2 voice, d: channel}: opens the call; RoomConfig. */
    private static Object callToUser(Call c) throws ApiError {
        User me = c.user();
        User to = ChatPath.other(c, "b");
        if (to.id == me.id) {
            throw new ApiError(BackendServer.FAIL, "不能呼叫自己");
        }
        if (activeOf(to.id) != null) {
            throw new ApiError(BackendServer.FAIL, "对方正在通话中");
        }
        if (me.gold < PRICE_PER_MINUTE) {
            throw new ApiError(BackendServer.BALANCE_LOW, "余额不足，请充值");
        }
        long id = NEXT_ROOM.getAndIncrement();
        String channel = c.str("d").isEmpty() ? "room_" + id : c.str("d");
        Room r = new Room(id, me, to, (int) c.num(1, "c"), channel);
        ROOMS.put(id, r);
        invite(r);
        JsonObject o = new JsonObject();
        o.addProperty("a", r.type);
        o.addProperty("b", channel);
        o.addProperty("c", (int) PRICE_PER_MINUTE);
        o.addProperty("d", 0);
        o.addProperty("e", 0);
        o.addProperty("f", 0);
        o.addProperty("g", false);
        o.addProperty("h", 0);
        o.addProperty("i", id);
        o.addProperty("j", to.nick);
        o.addProperty("k", to.avatar);
        o.addProperty("l", to.id);
        o.addProperty("m", 0);
        o.addProperty("n", me.gold);
        o.addProperty("p", c.data.intimacy(me.id, to.id));
        return o;
    }

    /**
     * Sends the invitation to the callee through the IM service, in the caller's name, as the
     * signalling custom message the app reads on arrival: {businessID: 1, inviteID, inviter,
     * actionType: 1 (invite), inviteeList, data: {call_type, room_id, data: {cmd: videoCall,
     * startCallTime, userIDs}}, timeout}.
     */
    private static void invite(Room r) {
        JsonArray invitees = new JsonArray();
        invitees.add(String.valueOf(r.callee.id));
        JsonObject cmd = new JsonObject();
        cmd.addProperty("cmd", "videoCall");
        cmd.addProperty("room_id", r.id);
        cmd.addProperty("startCallTime", System.currentTimeMillis());
        cmd.add("userIDs", invitees);
        JsonObject detail = new JsonObject();
        detail.addProperty("version", 4);
        detail.addProperty("businessID", "av_call");
        detail.addProperty("call_type", r.type);
        detail.addProperty("room_id", r.id);
        detail.add("data", cmd);
        JsonObject signal = new JsonObject();
        signal.addProperty("businessID", 1);
        signal.addProperty("inviteID", "invite_" + r.id);
        signal.addProperty("inviter", String.valueOf(r.caller.id));
        signal.addProperty("actionType", 1);
        signal.add("inviteeList", invitees);
        signal.addProperty("data", detail.toString());
        signal.addProperty("timeout", INVITE_TIMEOUT_SECONDS);
        signal.addProperty("onlineUserOnly", false);
        Message m = new Message();
        m.getMessageBaseElements().add(new CustomElement(signal.toString().getBytes(StandardCharsets.UTF_8)));
        IMStore.get().sendAs(String.valueOf(r.caller.id), r.caller.nick, r.caller.avatar, String.valueOf(r.callee.id), m);
    }

    /** VideoCall {callerId, calleeId, status, channelName}: RoomSig of the open call for either side. */
    private static Object callInfo(Call c) throws ApiError {
        User me = c.user();
        Room r = room(c);
        User other = r.caller.id == me.id ? r.callee : r.caller;
        JsonObject o = new JsonObject();
        o.addProperty("a", c.data.imSig(me));
        o.addProperty("b", r.type);
        o.addProperty("c", (int) PRICE_PER_MINUTE);
        o.addProperty("d", 0);
        o.addProperty("e", 0);
        o.addProperty("f", 0);
        o.addProperty("h", r.connectedAt != 0);
        o.addProperty("i", r.id);
        o.addProperty("j", r.channel);
        o.addProperty("k", other.nick);
        o.addProperty("l", other.avatar);
        o.addProperty("m", "");
        o.addProperty("n", other.id);
        o.addProperty("o", 0);
        o.addProperty("p", r.caller.gold);
        o.addProperty("q", false);
        o.addProperty("r", 0);
        return o;
    }

    private static JsonObject idT(Room r) {
        JsonObject o = new JsonObject();
        o.addProperty("a", r.id);
        o.addProperty("b", r.caller.id);
        o.addProperty("c", r.callee.id);
        return o;
    }

    /** The callee answers: the call is connected and the first minute is paid. */
    private static Object connect(Call c) throws ApiError {
        Room r = room(c);
        if (r.connectedAt == 0) {
            r.connectedAt = System.currentTimeMillis();
            charge(c, r, System.currentTimeMillis());
        }
        return idT(r);
    }

    /** Pays each minute begun since the call was connected; too few coins end it with code 5. */
    private static void charge(Call c, Room r, long now) throws ApiError {
        long due = (now - r.connectedAt) / 60_000L + 1;
        while (r.paidMinutes < due) {
            if (!c.data.pay(r.caller, r.callee, PRICE_PER_MINUTE)) {
                r.ended = true;
                throw new ApiError(BackendServer.BALANCE_LOW, "余额不足，通话已结束");
            }
            c.data.addIntimacy(r.caller.id, r.callee.id, PRICE_PER_MINUTE);
            r.paidMinutes++;
        }
    }

    private static Object heartbeat(Call c) throws ApiError {
        Room r = room(c);
        if (r.connectedAt != 0) {
            charge(c, r, System.currentTimeMillis());
        }
        return idT(r);
    }

    /** Hang up: ModifyUserInfoRes {a: seconds talked, b: summary, c: coins paid, d: caller's balance}. */
    private static Object disconnect(Call c) throws ApiError {
        Room r = room(c);
        r.ended = true;
        r.endedAt = System.currentTimeMillis();
        long seconds = r.connectedAt == 0 ? 0 : (System.currentTimeMillis() - r.connectedAt) / 1000;
        JsonObject o = new JsonObject();
        o.addProperty("a", (int) seconds);
        o.addProperty("b", String.format("通话时长 %02d:%02d", seconds / 60, seconds % 60));
        o.addProperty("c", (int) (r.paidMinutes * PRICE_PER_MINUTE));
        o.addProperty("d", r.caller.gold);
        return o;
    }

    /** The caller cancels or the callee rejects a call that has not been answered. */
    private static Object end(Call c) throws ApiError {
        Room r = room(c);
        if (r.connectedAt != 0) {
            throw new ApiError(BackendServer.FAIL, "通话已接通");
        }
        r.ended = true;
        r.endedAt = System.currentTimeMillis();
        return null;
    }
}
