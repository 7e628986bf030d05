/*
 * Caches the state of the system conversation: its unread count and the push title and content of
 * its last system notice. parse takes the count from the row, then scans the last message's
 * elements from the end for a custom element whose data Gson parses into a SystemMsg with a body.
 * The singleton keeps these values until parse finds a new body, and updateAllRead sets only the
 * count to zero. The fields are read and written without locking.
 */
package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.SystemMsg;
import com.jaltavel.baselibrary.bean.SystemMsgDataBody;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;

import java.util.List;

/**
 * 系统消息会话（administrator）：解析最后一条系统通知的推送标题和内容，记录未读数。
 */
public class SystemConversationManager {

    public interface ContentCallback {
        void onContent(String content);
    }

    private static final SystemConversationManager instance = new SystemConversationManager();

    private String pushTitle = "";
    private String pushContent = "";
    private long unreadCount = 0;

    public static SystemConversationManager getInstance() {
        return instance;
    }

    /**
     * 解析系统会话：未读数和最后一条系统通知的推送标题、内容
     */
    public void parse(IMConversation conversation) {
        if (conversation == null) {
            return;
        }
        // The count is updated even when no body parses, so the title and content can be older
        // than the count.
        unreadCount = conversation.getUnreadCount();
        SystemMsgDataBody body = parseBody(conversation.getLastMessage());
        if (body == null) {
            return;
        }
        pushTitle = body.getPushTitle();
        // Falls back to the body's content when pushContent is empty; for example pushContent ""
        // and content "hi" gives "hi".
        pushContent = TextUtils.isEmpty(body.getPushContent()) ? body.getContent() : body.getPushContent();
    }

    private static SystemMsgDataBody parseBody(Message message) {
        if (message == null) {
            return null;
        }
        List<MessageBaseElement> elements = message.getMessageBaseElements();
        if (elements == null) {
            return null;
        }
        // Because the scan runs from the end, the latest custom element that has a body wins;
        // elements that fail to parse are skipped.
        for (int i = elements.size() - 1; i >= 0; i--) {
            MessageBaseElement element = elements.get(i);
            if (!(element instanceof CustomElement)) {
                continue;
            }
            byte[] data = ((CustomElement) element).getData();
            if (data == null) {
                continue;
            }
            try {
                // new String(data) decodes the bytes with the platform default charset.
                SystemMsg msg = new Gson().fromJson(new String(data), SystemMsg.class);
                if (msg != null && msg.getBody() != null) {
                    return msg.getBody();
                }
            } catch (Exception e) {
                // The exception is printed and the scan moves on to the previous element.
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    /**
     * 最后解析到的系统通知内容
     *
     * @param type 显示的位置（2 为应用内推送横幅），内容相同
     */
    public void getPushContent(ContentCallback callback, int type) {
        // The stored content is passed back synchronously; type does not change the result, and a
        // null callback gets nothing.
        if (callback != null) {
            callback.onContent(pushContent);
        }
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public void updateAllRead() {
        unreadCount = 0;
    }
}
