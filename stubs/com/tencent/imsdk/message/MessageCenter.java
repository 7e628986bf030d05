// Stand-in for the Tencent IM SDK (not served, native): the SDK-internal message center (read marks).
package com.tencent.imsdk.message;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.common.IMStore;

public class MessageCenter {
    private static final MessageCenter INSTANCE = new MessageCenter();

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    public void setC2CMessageRead(String userID, long readTime, IMCallback<?> callback) {
        markRead("c2c_" + userID, callback);
    }

    public void setGroupMessageRead(String groupID, long sequence, IMCallback<?> callback) {
        markRead("group_" + groupID, callback);
    }

    private void markRead(String key, final IMCallback<?> callback) {
        IMStore store = IMStore.get();
        if (store.getLoginUser() == null) {
            if (callback != null) callback.fail(6014, "not logged in");
            return;
        }
        store.markRead(store.find(store.me(), key));
        if (callback == null) return;
        store.post(new Runnable() {
            @Override
            public void run() {
                callback.success(null);
            }
        });
    }
}
