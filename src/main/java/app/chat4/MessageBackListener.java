package app.chat4;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

/**
 * 聊天消息撤回回调
 */
public interface MessageBackListener {
    /**
     * Recalled messages arrive together as one list per call.
     */
    void onMessageBack(List<V2TIMMessage> messageBackList);
}
