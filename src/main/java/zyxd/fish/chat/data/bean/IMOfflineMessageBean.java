/*
 * Plain holder whose public fields are set and read directly, with no methods.
 */
package zyxd.fish.chat.data.bean;

/**
 * 离线推送带进来的消息：发送方、头像，以及是否为通话消息（通话消息不打开聊天页）。
 */
public class IMOfflineMessageBean {
    public String sender;
    public String faceUrl;
    public boolean isCall;
}
