// Stand-in for the Tencent IM SDK (not served, native): creates, sends and lists messages in the in-memory store.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.ImageElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.SoundElement;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageManager {

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !IMStore.get().msgListeners.contains(listener)) {
            IMStore.get().msgListeners.add(listener);
        }
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return create(new CustomElement(data));
    }

    public V2TIMMessage createTextMessage(String text) {
        com.tencent.imsdk.message.TextElement element = new com.tencent.imsdk.message.TextElement();
        element.setTextContent(text);
        return create(element);
    }

    /** Puts a message into the signed-in user's conversation with userID, sent by sender, without delivering it. */
    public String insertC2CMessageToLocalStorage(final V2TIMMessage message, String userID, String sender,
                                                 final V2TIMValueCallback<V2TIMMessage> callback) {
        IMStore store = IMStore.get();
        if (message == null || userID == null || userID.isEmpty()) {
            fail(callback, 6017, "message or userID is empty");
            return null;
        }
        Message m = message.getMessage();
        String me = store.getLoginUser();
        m.setSenderUserID(sender);
        m.setReceiverUserID(sender != null && sender.equals(me) ? userID : me);
        m.setMessageSender(sender != null && sender.equals(me));
        if (!store.storeLocal("c2c_" + userID, m)) {
            fail(callback, 6014, "not logged in");
            return null;
        }
        if (callback != null) {
            store.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(message);
                }
            });
        }
        return m.getMsgID();
    }

    public void deleteMessages(List<V2TIMMessage> messages, final V2TIMCallback callback) {
        IMStore store = IMStore.get();
        List<String> ids = new ArrayList<>();
        if (messages != null) {
            for (V2TIMMessage msg : messages) {
                if (msg != null && msg.getMsgID() != null) ids.add(msg.getMsgID());
            }
        }
        store.removeMessages(ids);
        if (callback == null) return;
        store.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        return create(new ImageElement(imagePath));
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        return create(new SoundElement(soundPath, duration));
    }

    private V2TIMMessage create(com.tencent.imsdk.message.MessageBaseElement element) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.getMessage().getMessageBaseElements().add(element);
        msg.getMessage().setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SENDING);
        // A message the signed-in user creates is hers from the start, before it is sent.
        msg.getMessage().setSenderUserID(IMStore.get().getLoginUser());
        msg.getMessage().setMessageSender(true);
        msg.getMessage().setTimestamp(System.currentTimeMillis() / 1000);
        return msg;
    }

    /** Stores the message for sender and receiver (an online-only message is delivered only, never stored). */
    public String sendMessage(final V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              final V2TIMSendCallback<V2TIMMessage> callback) {
        // The priority and offlinePushInfo arguments are ignored here, whereas the SDK uses the
        // push info to build offline notifications.
        IMStore store = IMStore.get();
        if (message == null) {
            fail(callback, 6017, "message is null");
            return null;
        }
        Message m = message.getMessage();
        m.setReceiverUserID(receiver == null || receiver.isEmpty() ? null : receiver);
        m.setGroupID(groupID == null || groupID.isEmpty() ? null : groupID);
        if (m.getReceiverUserID() == null && m.getGroupID() == null) {
            fail(callback, 6017, "receiver and groupID are both empty");
            return null;
        }
        if (!store.send(message, m, onlineUserOnly)) {
            m.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL);
            fail(callback, 6014, "not logged in");
            return null;
        }
        if (callback != null) {
            store.post(new Runnable() {
                @Override
                public void run() {
                    callback.onProgress(100);
                    callback.onSuccess(message);
                }
            });
        }
        return m.getMsgID();
    }

    private void fail(final V2TIMValueCallback<?> callback, final int code, final String desc) {
        if (callback == null) return;
        IMStore.get().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, desc);
            }
        });
    }

    public void getHistoryMessageList(V2TIMMessageListGetOption option, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (option == null) {
            fail(callback, 6017, "option is null");
            return;
        }
        String key = option.getGroupID() != null && !option.getGroupID().isEmpty()
                ? "group_" + option.getGroupID() : "c2c_" + option.getUserID();
        long before = option.getLastMsg() != null ? option.getLastMsg().getSeq() : option.getLastMsgSeq();
        // Cloud and local types both read the same in-memory store here; in the SDK the cloud
        // types fetch history from the server.
        boolean older = option.getGetType() == V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG
                || option.getGetType() == V2TIMMessageListGetOption.V2TIM_GET_LOCAL_OLDER_MSG;
        // lastMsg excludes itself; lastMsgSeq includes the message with that sequence.
        boolean inclusive = option.getLastMsg() == null;
        history(key, option.getCount(), before, inclusive, older, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg,
                                           V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("group_" + groupID, count, lastMsg == null ? 0 : lastMsg.getSeq(), false, true, callback);
    }

    /** Newest first for older pages, as the SDK returns them; an anchor of 0 starts at the newest message. */
    private void history(String key, int count, long anchor, boolean inclusive, boolean older,
                         final V2TIMValueCallback<List<V2TIMMessage>> callback) {
        IMStore store = IMStore.get();
        IMStore.UserData me = store.me();
        if (me == null) {
            fail(callback, 6014, "not logged in");
            return;
        }
        List<Message> all = store.messagesOf(me, key);
        final List<V2TIMMessage> out = new ArrayList<>();
        if (older) {
            for (int i = all.size() - 1; i >= 0 && out.size() < count; i--) {
                long seq = all.get(i).getSeq();
                if (anchor == 0 || seq < anchor || (inclusive && seq == anchor)) out.add(V2TIMMessage.wrap(all.get(i)));
            }
        } else {
            for (int i = 0; i < all.size() && out.size() < count; i++) {
                long seq = all.get(i).getSeq();
                if (anchor == 0 || seq > anchor || (inclusive && seq == anchor)) out.add(V2TIMMessage.wrap(all.get(i)));
            }
        }
        if (callback == null) return;
        store.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(out);
            }
        });
    }

    public void markC2CMessageAsRead(String userID, final V2TIMCallback callback) {
        IMStore store = IMStore.get();
        if (store.getLoginUser() == null) {
            if (callback != null) {
                store.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(6014, "not logged in");
                    }
                });
            }
            return;
        }
        store.markRead(store.find(store.me(), "c2c_" + userID));
        if (callback == null) return;
        store.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
