/*
 * Mutable holder of four per-friend flags, each false until set; IMFriendsInfoManager2 creates and
 * fills these from friend profile data, caches them by user ID and returns them from
 * getFriendInfo.
 */
package com.tencent.imsdk.v2;

/**
 * 好友标签信息
 */
public class IMFriendsInfo {

    // 是否聊天
    private boolean hasTalk;
    // 是否视频
    private boolean hasVideo;
    // 是否vip
    private boolean isVip;
    // 是否svip
    private boolean isSVip;

    public boolean isHasTalk() {
        return hasTalk;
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

    public void setHasTalk(boolean hasTalk) {
        this.hasTalk = hasTalk;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public void setSVip(boolean SVip) {
        isSVip = SVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }
}
