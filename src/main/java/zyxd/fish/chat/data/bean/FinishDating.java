package zyxd.fish.chat.data.bean;

/**
 * @Description 挂断事件通知
 */
public final class FinishDating {
}
