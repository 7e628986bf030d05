package zyxd.fish.chat.data.bean;

/**
 * 系统消息更新后的标识
 */
public final class SystemMessageUpdateEvent {
}
