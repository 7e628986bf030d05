/*
 * Callback that receives the batch of chat messages that were recalled.
 */
package app.chat4;

import zyxd.fish.chat.data.bean.IMMsgBean;

import java.util.List;

/**
 * 聊天消息撤回回调
 */
public interface MessageBackListener {
    void onMessageBack(List<IMMsgBean> messageBackList);
}
