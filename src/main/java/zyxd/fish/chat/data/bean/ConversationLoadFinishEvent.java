package zyxd.fish.chat.data.bean;

/**
 * @Description 会话列表数据加载完成事件
 */
public final class ConversationLoadFinishEvent {
}
