// Stand-in for the Tencent IM SDK (not served, native): the SDK-internal conversation manager over the in-memory store.
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.common.IMStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConversationManager {
    private static final ConversationManager INSTANCE = new ConversationManager();

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    public void nativeSetConversationListener(ConversationListener listener) {
        IMStore.get().setConversationListener(listener);
    }

    public void nativeGetConversationInfo(final ConversationKey key, final IMCallback<Conversation> callback) {
        final IMStore store = IMStore.get();
        final Conversation c = store.find(store.me(), key == null ? null : key.getConversationID());
        if (callback == null) return;
        store.post(new Runnable() {
            @Override
            public void run() {
                if (c == null) callback.fail(6004, "conversation not found");
                else callback.success(c);
            }
        });
    }

    /** Pages through the signed-in user's conversations, newest first; nextSeq is the index of the next page. */
    public void nativeGetConversationList(long nextSeq, int count, final IMCallback<ConversationResult> callback) {
        IMStore store = IMStore.get();
        List<Conversation> all;
        synchronized (store) {
            IMStore.UserData d = store.me();
            all = d == null ? new ArrayList<Conversation>() : new ArrayList<>(d.conversations.values());
        }
        Collections.sort(all, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                long ta = a.getLastMessage() == null ? 0 : a.getLastMessage().getTimestamp();
                long tb = b.getLastMessage() == null ? 0 : b.getLastMessage().getTimestamp();
                return Long.compare(tb, ta);
            }
        });
        int from = (int) Math.min(Math.max(nextSeq, 0), all.size());
        int to = Math.min(all.size(), from + Math.max(count, 0));
        final ConversationResult result = new ConversationResult(new ArrayList<>(all.subList(from, to)), to, to >= all.size());
        if (callback == null) return;
        store.post(new Runnable() {
            @Override
            public void run() {
                callback.success(result);
            }
        });
    }

    public void clearUnreadMessage(boolean clearC2C, boolean clearGroup, final IMCallback<?> callback) {
        IMStore store = IMStore.get();
        List<Conversation> list;
        synchronized (store) {
            IMStore.UserData d = store.me();
            list = d == null ? new ArrayList<Conversation>() : new ArrayList<>(d.conversations.values());
        }
        for (Conversation c : list) {
            boolean group = c.getGroupID() != null;
            if ((group && clearGroup) || (!group && clearC2C)) {
                if (c.getUnreadMessageCount() > 0) store.markRead(c);
            }
        }
        if (callback == null) return;
        store.post(new Runnable() {
            @Override
            public void run() {
                callback.success(null);
            }
        });
    }
}
