/*
 * Plain mutable holder for one user's ID and five independent flags (reply, chat, video, vip,
 * svip); setters store values as given, and nothing here checks or combines them.
 */
package com.tencent.imsdk.v2;

public class FriendTask {

    /**
     * Five int codes, 0 through 4, named after the five flags in the order the fields are
     * declared.
     */
    public static final int REPLY = 0, CHAT = 1, VIDEO = 2, VIP = 3, VIP_S = 4;

    // 是否回复
    private boolean hasReply;
    // 是否聊天
    private boolean hasChat;
    // 是否视频
    private boolean hasVideo;
    // 是否vip
    private boolean isVip;
    // 是否svip
    private boolean isSVip;
    // userId
    private String userId;

    public String getUserId() {
        return userId;
    }

    public boolean isHasChat() {
        return hasChat;
    }

    public boolean isHasReply() {
        return hasReply;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public boolean isSVip() {
        return isSVip;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setHasChat(boolean hasChat) {
        this.hasChat = hasChat;
    }

    public void setHasReply(boolean hasReply) {
        this.hasReply = hasReply;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public void setSVip(boolean SVip) {
        isSVip = SVip;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }
}
