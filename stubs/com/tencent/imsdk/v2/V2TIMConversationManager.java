// Stand-in for the Tencent IM SDK (not served, native): the V2 conversation API over the internal conversation manager.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.conversation.Conversation;
import com.tencent.imsdk.conversation.ConversationKey;
import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.imsdk.conversation.ConversationResult;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversationManager {

    public void getConversation(String conversationID, final V2TIMValueCallback<V2TIMConversation> callback) {
        ConversationKey key = new ConversationKey();
        key.setConversationID(conversationID);
        ConversationManager.getInstance().nativeGetConversationInfo(key, new IMCallback<Conversation>(callback) {
            @Override
            public void success(Conversation c) {
                if (callback != null) callback.onSuccess(new V2TIMConversation(c));
            }
        });
    }

    public void deleteConversation(String conversationID, final V2TIMCallback callback) {
        IMStore store = IMStore.get();
        final boolean ok = store.getLoginUser() != null && store.removeConversation(conversationID);
        if (callback == null) return;
        store.post(new Runnable() {
            @Override
            public void run() {
                if (ok) callback.onSuccess(); else callback.onError(6004, "conversation not found");
            }
        });
    }

    public void pinConversation(String conversationID, boolean isPinned, final V2TIMCallback callback) {
        IMStore store = IMStore.get();
        final Conversation c = store.find(store.me(), conversationID);
        if (c != null) {
            c.setPinned(isPinned);
            store.conversationChanged(c, false);
        }
        if (callback == null) return;
        store.post(new Runnable() {
            @Override
            public void run() {
                if (c != null) callback.onSuccess(); else callback.onError(6004, "conversation not found");
            }
        });
    }

    public void getConversationList(long nextSeq, int count, final V2TIMValueCallback<V2TIMConversationResult> callback) {
        ConversationManager.getInstance().nativeGetConversationList(nextSeq, count, new IMCallback<ConversationResult>(callback) {
            @Override
            public void success(ConversationResult r) {
                List<V2TIMConversation> list = new ArrayList<>();
                for (Conversation c : r.getConversationList()) list.add(new V2TIMConversation(c));
                if (callback != null) callback.onSuccess(new V2TIMConversationResult(list, r.getNextSeq(), r.isFinished()));
            }
        });
    }
}
