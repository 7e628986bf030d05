// Stand-in for the Tencent IM SDK (not served, native): call invitations (signalling). The stand-in's "server" keeps
// each invitation open until it is accepted, rejected, cancelled or times out; each step reaches the listeners the
// app registered when the signed-in user is one it goes to, and unless the invitation is online-only it is also
// kept as a custom message in both users' conversation, in the SDK's signalling format.
package com.tencent.imsdk.v2;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class V2TIMSignalingManager {
    /** The action types a signalling message carries. */
    public static final int INVITE = 1;
    public static final int CANCEL = 2;
    public static final int ACCEPT = 3;
    public static final int REJECT = 4;
    public static final int TIMEOUT = 5;

    /** One invitation, open until its first answer, cancel or time-out. */
    private static final class Invitation {
        final String id;
        final String inviter;
        final List<String> invitees;
        final String data;
        final int timeout;
        final boolean onlineUserOnly;
        boolean open = true;

        Invitation(String id, String inviter, List<String> invitees, String data, int timeout, boolean onlineUserOnly) {
            this.id = id;
            this.inviter = inviter;
            this.invitees = invitees;
            this.data = data;
            this.timeout = timeout;
            this.onlineUserOnly = onlineUserOnly;
        }
    }

    private static final Map<String, Invitation> INVITATIONS = new ConcurrentHashMap<>();

    public void addSignalingListener(V2TIMSignalingListener listener) {
        if (listener != null && !IMStore.get().signalingListeners.contains(listener)) {
            IMStore.get().signalingListeners.add(listener);
        }
    }

    public void removeSignalingListener(V2TIMSignalingListener listener) {
        IMStore.get().signalingListeners.remove(listener);
    }

    /** Invites one user as the signed-in user; returns the invitation's id (null when nobody is signed in). */
    public String invite(String invitee, String data, boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                         int timeout, V2TIMCallback callback) {
        String me = IMStore.get().getLoginUser();
        String id = me == null ? null : inviteAs(me, invitee, data, onlineUserOnly, timeout);
        done(callback, id != null);
        return id;
    }

    public void accept(String inviteID, String data, V2TIMCallback callback) {
        done(callback, answerAs(IMStore.get().getLoginUser(), inviteID, ACCEPT, data));
    }

    public void reject(String inviteID, String data, V2TIMCallback callback) {
        done(callback, answerAs(IMStore.get().getLoginUser(), inviteID, REJECT, data));
    }

    public void cancel(String inviteID, String data, V2TIMCallback callback) {
        done(callback, answerAs(IMStore.get().getLoginUser(), inviteID, CANCEL, data));
    }

    private static void done(final V2TIMCallback callback, final boolean ok) {
        if (callback == null) return;
        IMStore.get().post(new Runnable() {
            @Override
            public void run() {
                if (ok) callback.onSuccess(); else callback.onError(6017, "invitation not found or already handled");
            }
        });
    }

    /**
     * The server's side of an invitation from one user to another (what the inviter's SDK sends). An invitation
     * with a time-out stays open that many seconds; one without (a hang-up notice) only passes on its data.
     */
    public static String inviteAs(String inviter, String invitee, String data, boolean onlineUserOnly, int timeout) {
        final Invitation inv = new Invitation(inviter + "-" + IMStore.get().nextId(), inviter,
                Collections.singletonList(invitee), data, timeout, onlineUserOnly);
        if (timeout > 0) {
            INVITATIONS.put(inv.id, inv);
            IMStore.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (close(inv)) signal(inv, inv.invitees.get(0), TIMEOUT, inv.data);
                }
            }, timeout * 1000L);
        } else {
            inv.open = false;
        }
        signal(inv, inviter, INVITE, data);
        return inv.id;
    }

    /**
     * The server's side of an answer: an invitee accepts or rejects, the inviter cancels. False when the
     * invitation is no longer open or the user may not give this answer.
     */
    public static boolean answerAs(String user, String inviteID, int action, String data) {
        Invitation inv = inviteID == null ? null : INVITATIONS.get(inviteID);
        if (inv == null || user == null) return false;
        boolean allowed = action == CANCEL ? inv.inviter.equals(user) : inv.invitees.contains(user);
        if (!allowed || !close(inv)) return false;
        signal(inv, user, action, data);
        return true;
    }

    private static synchronized boolean close(Invitation inv) {
        if (!inv.open) return false;
        inv.open = false;
        INVITATIONS.remove(inv.id);
        return true;
    }

    /** Hands one step of an invitation to the users it goes to: as a stored message, and to the signed-in one's listeners. */
    private static void signal(final Invitation inv, String from, final int action, final String data) {
        List<String> to = new ArrayList<>();
        if (action == INVITE || action == CANCEL) to.addAll(inv.invitees);
        if (action == ACCEPT || action == REJECT || action == TIMEOUT) to.add(inv.inviter);
        if (action == TIMEOUT) to.addAll(inv.invitees);
        for (String user : to) {
            if (!inv.onlineUserOnly && !user.equals(from)) {
                Message m = new Message();
                m.getMessageBaseElements().add(new CustomElement(json(inv, action, data).getBytes(StandardCharsets.UTF_8)));
                IMStore.get().sendAs(from, null, null, user, m);
            }
            if (user.equals(IMStore.get().getLoginUser())) {
                final String sender = from;
                IMStore.get().post(new Runnable() {
                    @Override
                    public void run() {
                        for (V2TIMSignalingListener l : IMStore.get().signalingListeners) tell(l, inv, sender, action, data);
                    }
                });
            }
        }
    }

    private static void tell(V2TIMSignalingListener l, Invitation inv, String from, int action, String data) {
        switch (action) {
            case INVITE: l.onReceiveNewInvitation(inv.id, inv.inviter, null, inv.invitees, data); break;
            case CANCEL: l.onInvitationCancelled(inv.id, inv.inviter, data); break;
            case ACCEPT: l.onInviteeAccepted(inv.id, from, data); break;
            case REJECT: l.onInviteeRejected(inv.id, from, data); break;
            default: l.onInvitationTimeout(inv.id, inv.invitees); break;
        }
    }

    /** The signalling message as the SDK stores it: {businessID: 1, inviteID, inviter, actionType, inviteeList, data, timeout, onlineUserOnly}. */
    private static String json(Invitation inv, int action, String data) {
        JsonObject o = new JsonObject();
        o.addProperty("businessID", 1);
        o.addProperty("inviteID", inv.id);
        o.addProperty("inviter", inv.inviter);
        o.addProperty("actionType", action);
        JsonArray invitees = new JsonArray();
        for (String u : inv.invitees) invitees.add(u);
        o.add("inviteeList", invitees);
        o.addProperty("data", data);
        o.addProperty("timeout", inv.timeout);
        o.addProperty("onlineUserOnly", inv.onlineUserOnly);
        return o.toString();
    }
}
