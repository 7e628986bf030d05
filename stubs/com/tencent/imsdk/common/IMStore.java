// Stand-in for the Tencent IM SDK (not served, native): the in-memory "server" behind the stand-in. It keeps each
// user's conversations, messages and friends, delivers a sent message to the receiver's side, and hands events of
// the signed-in user to the listeners the app registered. Callbacks run on the main thread, as the SDK's do.
package com.tencent.imsdk.common;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.conversation.Conversation;
import com.tencent.imsdk.conversation.ConversationListener;
import com.tencent.imsdk.conversation.UnreadMessageCountResult;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSignalingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.LinkedHashSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class IMStore {
    /** What one user holds: conversations by key ("c2c_" + peer, "group_" + group), their messages, friends. */
    public static final class UserData {
        public final Map<String, Conversation> conversations = new LinkedHashMap<>();
        public final Map<String, List<Message>> messages = new HashMap<>();
        public final Map<String, String> friendRemarks = new LinkedHashMap<>();
    }

    private static final IMStore INSTANCE = new IMStore();

    private final Map<String, UserData> users = new HashMap<>();
    /** The members of each group, by group id; the app's server puts them there. */
    private final Map<String, Set<String>> groupMembers = new HashMap<>();
    /** Each user's nickname and face, by user id; the app's server keeps them here. */
    private final Map<String, String> nickNames = new HashMap<>();
    private final Map<String, String> faceUrls = new HashMap<>();
    private final AtomicLong counter = new AtomicLong(System.currentTimeMillis());
    private String loginUser;
    private Handler mainHandler;
    private ConversationListener conversationListener;
    public final List<V2TIMAdvancedMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    public final List<V2TIMSignalingListener> signalingListeners = new CopyOnWriteArrayList<>();

    public static IMStore get() {
        return INSTANCE;
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public synchronized void setLoginUser(String userId) {
        loginUser = userId;
    }

    public synchronized UserData user(String userId) {
        UserData d = users.get(userId);
        if (d == null) {
            d = new UserData();
            users.put(userId, d);
        }
        return d;
    }

    /** The signed-in user's data, or null when nobody is signed in. */
    public synchronized UserData me() {
        return loginUser == null ? null : user(loginUser);
    }

    public void setConversationListener(ConversationListener listener) {
        conversationListener = listener;
    }

    public long nextId() {
        return counter.incrementAndGet();
    }

    public void post(Runnable r) {
        postDelayed(r, 0);
    }

    public void postDelayed(Runnable r, long delayMillis) {
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.postDelayed(r, delayMillis);
    }

    public static String key(Message m, boolean receiverSide) {
        if (m.getGroupID() != null && !m.getGroupID().isEmpty()) {
            return "group_" + m.getGroupID();
        }
        return "c2c_" + (receiverSide ? m.getSenderUserID() : m.getReceiverUserID());
    }

    /** Finds a conversation by "c2c_x", "group_x" or the bare id. */
    public synchronized Conversation find(UserData d, String id) {
        if (d == null || id == null) return null;
        Conversation c = d.conversations.get(id);
        if (c == null) c = d.conversations.get("c2c_" + id);
        if (c == null) c = d.conversations.get("group_" + id);
        return c;
    }

    public synchronized List<Message> messagesOf(UserData d, String conversationKey) {
        List<Message> list = d.messages.get(conversationKey);
        return list == null ? Collections.<Message>emptyList() : new ArrayList<>(list);
    }

    /** What the server stamps on a message it takes from the sender: id, time, sequence, sent. */
    private void stamp(Message m, String sender) {
        m.setSenderUserID(sender);
        m.setMsgID(sender + "-" + nextId());
        m.setTimestamp(System.currentTimeMillis() / 1000);
        m.setRandom(nextId());
        m.setSeq(nextId());
        m.setMessageSender(true);
        m.setSelfRead(true);
        m.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC);
    }

    /** Stamps a message sent by the signed-in user and stores it on both sides; returns false if nobody is signed in. */
    public boolean send(final V2TIMMessage v2, final Message m, boolean onlineUserOnly) {
        final String me = getLoginUser();
        if (me == null) return false;
        stamp(m, me);
        // As the IM server does, the message carries its sender's nickname and face from the profile.
        synchronized (this) {
            m.setNickName(nickNames.get(me));
            m.setFaceUrl(faceUrls.get(me));
        }
        m.setMessageType(m.getGroupID() == null || m.getGroupID().isEmpty() ? Message.MESSAGE_TYPE_C2C : Message.MESSAGE_TYPE_GROUP);
        if (!onlineUserOnly) {
            store(me, key(m, false), m, false);
        }
        if (m.getMessageType() == Message.MESSAGE_TYPE_C2C && m.getReceiverUserID() != null) {
            Message copy = m.copyForReceiver();
            boolean online = m.getReceiverUserID().equals(me);
            if (!onlineUserOnly && !online) {
                store(m.getReceiverUserID(), key(copy, true), copy, true);
            }
            if (online) {
                deliver(copy);
            }
        }
        if (m.getMessageType() == Message.MESSAGE_TYPE_GROUP) {
            for (String member : membersOf(m.getGroupID())) {
                if (member.equals(me)) continue;
                Message copy = m.copyForReceiver();
                if (!onlineUserOnly) {
                    store(member, key(copy, true), copy, true);
                }
                if (member.equals(getLoginUser())) {
                    deliver(copy);
                }
            }
        }
        return true;
    }

    /** Sets a user's nickname and face (as the app's server does through the IM REST API). */
    public synchronized void setProfile(String userId, String nickName, String faceUrl) {
        nickNames.put(userId, nickName);
        faceUrls.put(userId, faceUrl);
    }

    /** Puts a user into a group (as the app's server does through the IM REST API). */
    public synchronized void addGroupMember(String groupId, String userId) {
        Set<String> members = groupMembers.get(groupId);
        if (members == null) {
            members = new LinkedHashSet<>();
            groupMembers.put(groupId, members);
        }
        members.add(userId);
    }

    /**
     * Sets a user's remark for a friend, adding the friend (as the app's server does through the IM REST API); an empty
     * remark removes the friend. The conversation with the friend shows the remark.
     */
    public void setFriendRemark(String owner, String friend, String remark) {
        Conversation c;
        synchronized (this) {
            UserData d = user(owner);
            if (remark.isEmpty()) d.friendRemarks.remove(friend); else d.friendRemarks.put(friend, remark);
            c = d.conversations.get("c2c_" + friend);
            if (c != null) c.setC2cRemark(d.friendRemarks.get(friend));
        }
        if (c != null && owner.equals(getLoginUser())) conversationChanged(c, false);
    }

    /** Takes a user out of a group (as the app's server does through the IM REST API). */
    public synchronized void removeGroupMember(String groupId, String userId) {
        Set<String> members = groupMembers.get(groupId);
        if (members != null) {
            members.remove(userId);
        }
    }

    public synchronized List<String> membersOf(String groupId) {
        Set<String> members = groupMembers.get(groupId);
        return members == null ? Collections.<String>emptyList() : new ArrayList<>(members);
    }

    /** Hands a message the signed-in user received to the app's message listeners. */
    private void deliver(Message copy) {
        final V2TIMMessage received = V2TIMMessage.wrap(copy);
        post(new Runnable() {
            @Override
            public void run() {
                for (V2TIMAdvancedMsgListener l : msgListeners) l.onRecvNewMessage(received);
            }
        });
    }

    /**
     * A one-to-one message that the app's server sends on a user's behalf (as the IM REST API does):
     * stored on both sides; when the receiver is the signed-in user it reaches the listeners.
     */
    public void sendAs(String from, String nickName, String faceUrl, String to, Message m) {
        m.setReceiverUserID(to);
        m.setNickName(nickName);
        m.setFaceUrl(faceUrl);
        stamp(m, from);
        m.setMessageType(Message.MESSAGE_TYPE_C2C);
        Message copy = m.copyForReceiver();
        store(from, "c2c_" + to, m, false);
        store(to, "c2c_" + from, copy, true);
        if (to.equals(getLoginUser())) {
            deliver(copy);
        }
    }

    /**
     * A message that the app's server pushes to a user only while they are online (the IM REST API's
     * online-only messages): no conversation keeps it; when the receiver is the signed-in user it
     * reaches the listeners.
     */
    public void sendOnline(String from, String to, Message m) {
        m.setReceiverUserID(to);
        stamp(m, from);
        m.setMessageType(Message.MESSAGE_TYPE_C2C);
        if (to.equals(getLoginUser())) {
            deliver(m.copyForReceiver());
        }
    }

    /** After a login: the conversations that got messages while the user was away are told to the listener. */
    public void syncUnread() {
        List<Conversation> unread = new ArrayList<>();
        synchronized (this) {
            UserData d = me();
            if (d == null) return;
            for (Conversation c : d.conversations.values()) {
                if (c.getUnreadMessageCount() > 0) unread.add(c);
            }
        }
        for (Conversation c : unread) conversationChanged(c, false);
    }

    private void store(String owner, String key, Message m, boolean unread) {
        final boolean created;
        final Conversation c;
        synchronized (this) {
            UserData d = user(owner);
            Conversation found = d.conversations.get(key);
            created = found == null;
            if (created) {
                boolean group = key.startsWith("group_");
                found = new Conversation(group ? Conversation.CONVERSATION_TYPE_GROUP : Conversation.CONVERSATION_TYPE_C2C,
                        key.substring(group ? 6 : 4));
                if (!group) found.setC2cRemark(d.friendRemarks.get(key.substring(4)));
                d.conversations.put(key, found);
            }
            c = found;
            List<Message> list = d.messages.get(key);
            if (list == null) {
                list = new ArrayList<>();
                d.messages.put(key, list);
            }
            list.add(m);
            c.setLastMessage(m);
            if (unread && !key.startsWith("group_") && m.getNickName() != null) {
                c.setC2cNickname(m.getNickName());
                c.setC2cFaceUrl(m.getFaceUrl());
            }
            if (unread) c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
        }
        if (owner.equals(getLoginUser())) {
            conversationChanged(c, created);
        }
    }

    /** Stores a message in the signed-in user's conversation without sending it to anyone. */
    public boolean storeLocal(String key, Message m) {
        String me = getLoginUser();
        if (me == null) return false;
        m.setMsgID(me + "-" + nextId());
        m.setTimestamp(System.currentTimeMillis() / 1000);
        m.setSeq(nextId());
        m.setSelfRead(true);
        m.setMessageType(key.startsWith("group_") ? Message.MESSAGE_TYPE_GROUP : Message.MESSAGE_TYPE_C2C);
        m.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC);
        store(me, key, m, false);
        return true;
    }

    /** Removes messages (by id) from the signed-in user's conversations; a conversation's last message follows. */
    public void removeMessages(List<String> msgIds) {
        UserData d = me();
        if (d == null) return;
        List<Conversation> changed = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, List<Message>> e : d.messages.entrySet()) {
                List<Message> list = e.getValue();
                boolean removed = false;
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (msgIds.contains(list.get(i).getMsgID())) {
                        list.remove(i);
                        removed = true;
                    }
                }
                Conversation c = d.conversations.get(e.getKey());
                if (removed && c != null) {
                    c.setLastMessage(list.isEmpty() ? null : list.get(list.size() - 1));
                    changed.add(c);
                }
            }
        }
        for (Conversation c : changed) conversationChanged(c, false);
    }

    /** Removes a conversation of the signed-in user and its messages. */
    public synchronized boolean removeConversation(String id) {
        UserData d = me();
        Conversation c = find(d, id);
        if (c == null) return false;
        String key = c.getGroupID() != null ? "group_" + c.getGroupID() : "c2c_" + c.getC2cUserID();
        d.conversations.remove(key);
        d.messages.remove(key);
        return true;
    }

    /** Tells the app's conversation listener that the signed-in user's conversation changed. */
    public void conversationChanged(final Conversation c, final boolean created) {
        final long total = totalUnread();
        post(new Runnable() {
            @Override
            public void run() {
                ConversationListener l = conversationListener;
                if (l == null) return;
                List<Conversation> list = Collections.singletonList(c);
                if (created) l.onNewConversation(list); else l.onConversationChanged(list);
                l.onUnreadMessageCountChanged(new UnreadMessageCountResult(total));
            }
        });
    }

    public synchronized long totalUnread() {
        UserData d = me();
        long n = 0;
        if (d != null) {
            for (Conversation c : d.conversations.values()) n += c.getUnreadMessageCount();
        }
        return n;
    }

    /** Marks a conversation of the signed-in user read. */
    public void markRead(Conversation c) {
        if (c == null) return;
        synchronized (this) {
            UserData d = me();
            String key = (c.getGroupID() != null ? "group_" + c.getGroupID() : "c2c_" + c.getC2cUserID());
            if (d != null && d.messages.get(key) != null) {
                for (Message m : d.messages.get(key)) m.setSelfRead(true);
            }
            c.setUnreadMessageCount(0);
        }
        conversationChanged(c, false);
    }
}
