// Backend stand-in: the endpoints of one-to-one video and voice calls (check, place, ring, answer, heartbeat, hang up, missed call, the after-call summary), answered from memory.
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
 * A call is kept from callToUser until it is cancelled, rejected or hung up (the invitation itself
 * travels between the apps as IM signalling). The caller pays the callee's price (PricePath) for
 * each minute begun once it is connected, on the server's clock; a heartbeat that finds too few
 * coins ends the call, answered with code 1 and msgCode 5.
 */
final class CallPath {
    private CallPath() {
    }

    /** A minute's price until the callee sets one. */
    static final long PRICE_PER_MINUTE = 60;

    /** One call between two users. */
    static final class Room {
        final long id;
        final User caller;
        final User callee;
        final int type;
        final String channel;
        /** The callee's price a minute when the call was placed. */
        final long price;
        long connectedAt;
        long endedAt;
        long paidMinutes;
        boolean ended;

        Room(long id, User caller, User callee, int type, String channel) {
            this.id = id;
            this.caller = caller;
            this.callee = callee;
            this.type = type;
            this.channel = channel;
            this.price = PricePath.callPrice(callee);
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
        // A server starts with no calls.
        ROOMS.clear();
        s.on("core/checkVideoCall", CallPath::check);
        s.on("core/callToUser", CallPath::callToUser);
        s.on("core/getCallInfo", CallPath::callInfo);
        s.on("core/connectCallBeforeUpload", CallPath::ringing);
        s.on("core/connectCall", CallPath::connect);
        s.on("core/heartbeat1v1", CallPath::heartbeat);
        s.on("core/disconnectCall", CallPath::disconnect);
        s.on("core/cancelCall", CallPath::end);
        s.on("core/rejectCall", CallPath::end);
        s.on("core/getIntimacy", CallPath::callIntimacy);
        s.on("core/sendMissedCallSysMsg", CallPath::missedCall);
        s.on("core/weekCallDetail", CallPath::weekCallDetail);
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

    /** VideoCallCheck {a: caller, b: callee}: VideoCallCheckResult {a: 0, b: whether the callee can be called now}. */
    private static Object check(Call c) throws ApiError {
        User me = c.user();
        User to = ChatPath.other(c, "b");
        boolean free = to.online && !to.banned && activeOf(to.id) == null && activeOf(me.id) == null;
        if (me.gold < PricePath.callPrice(to)) {
            throw new ApiError(BackendServer.BALANCE_LOW, "余额不足，请充值");
        }
        JsonObject o = new JsonObject();
        o.addProperty("a", free ? 0 : 1);
        o.addProperty("b", free);
        return o;
    }

    /** VideoCall2 {a: caller, b: callee, c: call type (2 video, 1 voice), d: channel}: opens the call; RoomConfig. */
    private static Object callToUser(Call c) throws ApiError {
        User me = c.user();
        User to = ChatPath.other(c, "b");
        if (to.id == me.id) {
            throw new ApiError(BackendServer.FAIL, "不能呼叫自己");
        }
        if (activeOf(to.id) != null) {
            throw new ApiError(BackendServer.FAIL, "对方正在通话中");
        }
        if (me.gold < PricePath.callPrice(to)) {
            throw new ApiError(BackendServer.BALANCE_LOW, "余额不足，请充值");
        }
        long id = NEXT_ROOM.getAndIncrement();
        String channel = c.str("d").isEmpty() ? "room_" + id : c.str("d");
        Room r = new Room(id, me, to, (int) c.num(1, "c"), channel);
        ROOMS.put(id, r);
        JsonObject o = new JsonObject();
        o.addProperty("a", r.type);
        o.addProperty("b", channel);
        o.addProperty("c", (int) r.price);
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

    /** VideoCall {callerId, calleeId, status, channelName}: RoomSig of the open call for either side. */
    private static Object callInfo(Call c) throws ApiError {
        User me = c.user();
        Room r = room(c);
        User other = r.caller.id == me.id ? r.callee : r.caller;
        JsonObject o = new JsonObject();
        o.addProperty("a", c.data.imSig(me));
        o.addProperty("b", r.type);
        o.addProperty("c", (int) r.price);
        o.addProperty("d", 0);
        o.addProperty("e", 0);
        o.addProperty("f", 0);
        o.addProperty("h", r.connectedAt != 0);
        o.addProperty("i", r.id);
        o.addProperty("j", r.channel);
        o.addProperty("k", other.nick);
        o.addProperty("l", ObjectStore.address(c.data, other.avatar));
        o.addProperty("m", "");
        o.addProperty("n", other.id);
        o.addProperty("o", 0);
        o.addProperty("p", r.caller.gold);
        o.addProperty("q", false);
        o.addProperty("r", 0);
        return o;
    }

    /**
     * VideoComeReportRequest {a: the callee, b: the caller, c: the call type}, sent as the call rings:
     * VideoComeReportRes {a: the callee's tip, the caller and what a minute of it earns the callee; empty when no such call rings}.
     */
    private static Object ringing(Call c) throws ApiError {
        User me = c.user();
        Room r = activeOf(me.id);
        boolean rings = r != null && r.connectedAt == 0 && r.callee.id == me.id && r.caller.id == c.num(0, "b") && r.type == c.num(0, "c");
        JsonObject o = new JsonObject();
        o.addProperty("a", rings ? r.caller.nick + "邀请你" + (r.type == 1 || r.type == 3 ? "语音" : "视频") + "通话，接听后每分钟可得" + r.price + "金币" : "");
        return o;
    }

    /** CallBilling {a: the call, b: the user's coins, c: minutes paid}. */
    private static JsonObject callBilling(Room r, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("a", r.id);
        o.addProperty("b", u.gold);
        o.addProperty("c", r.paidMinutes);
        return o;
    }

    /** The callee answers: the call is connected and the first minute is paid. */
    private static Object connect(Call c) throws ApiError {
        Room r = room(c);
        if (r.connectedAt == 0) {
            r.connectedAt = c.data.clock.getAsLong();
            charge(c, r);
        }
        return callBilling(r, c.user());
    }

    /** Pays each minute begun since the call was connected; too few coins end it (code 1, msgCode 5). */
    private static void charge(Call c, Room r) throws ApiError {
        long due = (c.data.clock.getAsLong() - r.connectedAt) / 60_000L + 1;
        while (r.paidMinutes < due) {
            if (!c.data.pay(r.caller, r.callee, r.price)) {
                end(c, r);
                throw new ApiError(BackendServer.FAIL, BackendServer.BALANCE_LOW, "余额不足，通话已结束");
            }
            c.data.addIntimacy(r.caller.id, r.callee.id, r.price);
            r.paidMinutes++;
        }
    }

    /** VideoCall {a: the user, b: the call, c: type} every few seconds of a running call; code 1 once it has ended. */
    private static Object heartbeat(Call c) throws ApiError {
        User me = c.user();
        Room r = ROOMS.get(c.num(0, "calleeId", "b"));
        if (r == null || (r.caller.id != me.id && r.callee.id != me.id) || r.ended) {
            throw new ApiError(BackendServer.FAIL, "通话已结束");
        }
        if (r.connectedAt != 0) {
            charge(c, r);
        }
        return callBilling(r, me);
    }

    private static void end(Call c, Room r) {
        r.ended = true;
        r.endedAt = c.data.clock.getAsLong();
    }

    /** Seconds the call was connected. */
    private static long talked(Room r) {
        return r.connectedAt == 0 ? 0 : (r.endedAt - r.connectedAt) / 1000;
    }

    /** Hang up: ModifyUserInfoRes {a: seconds talked, b: summary, c: coins paid, d: caller's balance}. */
    private static Object disconnect(Call c) throws ApiError {
        Room r = room(c);
        end(c, r);
        long seconds = talked(r);
        JsonObject o = new JsonObject();
        o.addProperty("a", (int) seconds);
        o.addProperty("b", String.format("通话时长 %02d:%02d", seconds / 60, seconds % 60));
        o.addProperty("c", (int) (r.paidMinutes * r.price));
        o.addProperty("d", r.caller.gold);
        return o;
    }

    /** The caller cancels or the callee rejects a call that has not been answered. */
    private static Object end(Call c) throws ApiError {
        Room r = room(c);
        if (r.connectedAt != 0) {
            throw new ApiError(BackendServer.FAIL, "通话已接通");
        }
        end(c, r);
        return null;
    }

    /**
     * LongLongRequest {a: the user who missed the call, b: the caller}: the system notice of the
     * missed call goes to the user from the IM service's administrator account, the caller's name a link.
     */
    private static Object missedCall(Call c) throws ApiError {
        User me = c.user();
        User caller = ChatPath.other(c, "b");
        JsonObject body = new JsonObject();
        body.addProperty("content", "你错过了" + caller.nick + "的视频通话，快去回拨给ta吧");
        body.addProperty("desc", "未接来电");
        body.addProperty("timeStamp", c.data.clock.getAsLong() / 1000);
        body.addProperty("msgId", "missed-" + IMStore.get().nextId());
        body.addProperty("unReadState", 0);
        // The caller's name links to the caller's home page (AppRouter's page 12).
        JsonObject link = new JsonObject();
        link.addProperty("start", "你错过了".length());
        link.addProperty("end", "你错过了".length() + caller.nick.length());
        link.addProperty("page", 12);
        link.addProperty("userId", String.valueOf(caller.id));
        JsonArray links = new JsonArray();
        links.add(link);
        body.add("contentHrefList", links);
        systemNotice(me, body);
        return null;
    }

    /** A system notice (SystemNotice with the body) to the user from the IM service's administrator account. */
    static void systemNotice(User to, JsonObject body) {
        JsonObject notice = new JsonObject();
        notice.add("body", body);
        notice.addProperty("type", "SystemNotice");
        Message m = new Message();
        m.getMessageBaseElements().add(new CustomElement(notice.toString().getBytes(StandardCharsets.UTF_8)));
        IMStore.get().sendAs("administrator", "系统消息", "", String.valueOf(to.id), m);
    }

    /**
     * bannerRequest {a: the user, b: the call}: WeekCallDetailBean {a: this call's time, b: the
     * week's call time, c: price a minute, d: level, e: tip, f: when prices can be set next, g:
     * minutes to the next level, h: the next level, i/j: minutes into / length of the level}. A level
     * is reached each 60 minutes of calls in the week.
     */
    private static Object weekCallDetail(Call c) throws ApiError {
        User me = c.user();
        Room r = ROOMS.get(c.num(0, "b"));
        if (r == null || (r.caller.id != me.id && r.callee.id != me.id)) {
            throw new ApiError(BackendServer.FAIL, "通话不存在");
        }
        long week = 0;
        long since = c.data.clock.getAsLong() - 7L * 24 * 3600_000L;
        for (Room each : ROOMS.values()) {
            if (each.ended && each.endedAt >= since && (each.caller.id == me.id || each.callee.id == me.id)) {
                week += talked(each);
            }
        }
        long minutes = week / 60;
        int level = (int) Math.min(minutes / 60, 9);
        JsonObject o = new JsonObject();
        o.addProperty("a", clock(talked(r)));
        o.addProperty("b", clock(week));
        o.addProperty("c", (int) r.price);
        o.addProperty("d", "S" + level);
        o.addProperty("e", "本周通话越久，等级越高");
        o.addProperty("f", "下周一");
        o.addProperty("g", level >= 9 ? 0 : (int) (60 - minutes % 60));
        o.addProperty("h", "S" + Math.min(level + 1, 9));
        o.addProperty("i", (int) (minutes % 60));
        o.addProperty("j", 60);
        return o;
    }

    private static String clock(long seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
