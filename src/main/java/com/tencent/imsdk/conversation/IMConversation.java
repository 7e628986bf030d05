/*
 * Row model of the conversation list: it copies the fields of an IM conversation into plain fields
 * and adds display data that other code sets. setConversation stores the IM conversation and calls
 * update, which overwrites the copied fields and recomputes content. The business fields, from
 * checkDelete down, are changed only through their setters. Because the copied fields are plain,
 * setters such as setUnreadCount change only this row until the next update copies over them.
 * NewConversationTask skips any row whose headType is non-null.
 */
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.message.Message;
import com.jaltavel.baselibrary.bean.IntimacyLevelInfo;

import java.util.List;

/**
 * 会话列表的一行：包一层 IM 会话，再加上会话列表要显示的业务数据（亲密度、会员、守护、勾选删除等）。
 * 也会整个序列化进本地缓存，所以字段都是普通字段。
 */
public class IMConversation {

    /**
     * Null until setConversation is called; while it is null, update returns at once and the
     * copied fields keep whatever the setters put there.
     */
    private Conversation conversation;

    private String c2cUserID;
    private String c2cNickname;
    private String c2cFaceUrl;
    private String c2cRemark;
    private String groupID;
    private String groupName;
    private String groupFaceUrl;
    private Message lastMessage;
    /**
     * IMAgent sets this to zero locally; the next update copies the SDK's unread count back.
     */
    private long unreadCount;
    private boolean isPinned;
    /**
     * The last message's timestamp, or 0 when there is none; it has no setter, so only update
     * changes it.
     */
    private long orderKey;
    /**
     * Null until update runs; IMAgent.deleteConversation does nothing for a row that has no key.
     */
    private ConversationKey conversationKey;
    private List<ConversationAtInfo> conversationAtInfoList;

    // 列表头部项的类型（家族、活动等），普通会话为 null
    private Integer headType;

    /**
     * update never writes this field or the ones below it, so their values survive a conversation
     * refresh.
     */
    private boolean checkDelete;
    private boolean vip;
    private boolean sVip;
    private boolean hasReply;
    private boolean hasTalk;
    private boolean hasVideo;
    private boolean hasVideoShow;
    private boolean online;
    private boolean sameCity;
    private int isHide;
    private int guardState;
    private String intimacyName;
    private long intimacyNum;
    private String avatar;
    private String nickname;
    private String userCoverIcon;
    private String content;
    // 最后一条消息的发送方：0 未知，1 自己，2 对方
    private int isSender;
    private IntimacyLevelInfo intimacyLevelInfo;

    public IMConversation() {
    }

    /**
     * A header row starts with only its type and copies nothing until setConversation binds a
     * conversation.
     */
    public IMConversation(Integer headType) {
        this.headType = headType;
    }

    public Conversation getConversation() {
        return conversation;
    }

    /**
     * 绑定 IM 会话并同步它的字段。
     */
    public void setConversation(Conversation conversation) {
        // The field is stored first because update reads it; passing null unbinds the row but
        // leaves the copied fields as they were.
        this.conversation = conversation;
        update();
    }

    /**
     * 从包着的 IM 会话同步会话字段，业务字段不动。
     */
    public void update() {
        Conversation c = conversation;
        if (c == null) {
            return;
        }
        c2cUserID = c.getC2cUserID();
        c2cNickname = c.getC2cNickname();
        c2cFaceUrl = c.getC2cFaceUrl();
        c2cRemark = c.getC2cRemark();
        groupID = c.getGroupID();
        groupName = c.getGroupName();
        groupFaceUrl = c.getGroupFaceUrl();
        lastMessage = c.getLastMessage();
        unreadCount = c.getUnreadMessageCount();
        isPinned = c.isPinned();
        // For example, a last message with timestamp 1200 gives orderKey 1200, and no last message
        // gives 0.
        orderKey = lastMessage != null ? lastMessage.getTimestamp() : 0L;
        conversationKey = c.getConversationKey();
        conversationAtInfoList = c.getConversationAtInfoList();
        // Computed last because ConversationUtil receives this row, so it sees the fields just
        // copied, including lastMessage.
        content = ConversationUtil.getConversationLastContent(this);
    }

    public String getC2cUserID() {
        return c2cUserID;
    }

    /**
     * A value set here lasts only until the next update copies the conversation's id back.
     */
    public void setC2cUserID(String c2cUserID) {
        this.c2cUserID = c2cUserID;
    }

    public String getC2cNickname() {
        return c2cNickname;
    }

    public void setC2cNickname(String c2cNickname) {
        this.c2cNickname = c2cNickname;
    }

    public String getC2cFaceUrl() {
        return c2cFaceUrl;
    }

    public void setC2cFaceUrl(String c2cFaceUrl) {
        this.c2cFaceUrl = c2cFaceUrl;
    }

    public String getC2cRemark() {
        return c2cRemark;
    }

    public void setC2cRemark(String c2cRemark) {
        this.c2cRemark = c2cRemark;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupFaceUrl() {
        return groupFaceUrl;
    }

    public void setGroupFaceUrl(String groupFaceUrl) {
        this.groupFaceUrl = groupFaceUrl;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    /**
     * The next update overwrites this with the count from the bound conversation.
     */
    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    public boolean isPinned() {
        return isPinned;
    }

    /**
     * IMAgent.setPinned calls this only after the SDK confirms, so the row shows the new state
     * before the next update copies it.
     */
    public void setPinned(boolean pinned) {
        isPinned = pinned;
    }

    public long getOrderKey() {
        return orderKey;
    }

    public ConversationKey getConversationKey() {
        return conversationKey;
    }

    public List<ConversationAtInfo> getConversationAtInfoList() {
        return conversationAtInfoList;
    }

    /**
     * NewConversationTask.setConversationList leaves out rows where this is non-null, so header
     * rows are never sent for friend tags.
     */
    public Integer getHeadType() {
        return headType;
    }

    public void setHeadType(Integer headType) {
        this.headType = headType;
    }

    public boolean isCheckDelete() {
        return checkDelete;
    }

    public void setCheckDelete(boolean checkDelete) {
        this.checkDelete = checkDelete;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isSVip() {
        return sVip;
    }

    public void setSVip(boolean sVip) {
        this.sVip = sVip;
    }

    public boolean isHasReply() {
        return hasReply;
    }

    public void setHasReply(boolean hasReply) {
        this.hasReply = hasReply;
    }

    public boolean isHasTalk() {
        return hasTalk;
    }

    public void setHasTalk(boolean hasTalk) {
        this.hasTalk = hasTalk;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public boolean isHasVideoShow() {
        return hasVideoShow;
    }

    public void setHasVideoShow(boolean hasVideoShow) {
        this.hasVideoShow = hasVideoShow;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isSameCity() {
        return sameCity;
    }

    public void setSameCity(boolean sameCity) {
        this.sameCity = sameCity;
    }

    public int getIsHide() {
        return isHide;
    }

    public void setIsHide(int isHide) {
        this.isHide = isHide;
    }

    public int getGuardState() {
        return guardState;
    }

    public void setGuardState(int guardState) {
        this.guardState = guardState;
    }

    public String getIntimacyName() {
        return intimacyName;
    }

    public void setIntimacyName(String intimacyName) {
        this.intimacyName = intimacyName;
    }

    public long getIntimacyNum() {
        return intimacyNum;
    }

    public void setIntimacyNum(long intimacyNum) {
        this.intimacyNum = intimacyNum;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserCoverIcon() {
        return userCoverIcon;
    }

    public void setUserCoverIcon(String userCoverIcon) {
        this.userCoverIcon = userCoverIcon;
    }

    /**
     * Set by update from the last message; a value from setContent holds until the next update.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsSender() {
        return isSender;
    }

    public void setIsSender(int isSender) {
        this.isSender = isSender;
    }

    public IntimacyLevelInfo getIntimacyLevelInfo() {
        return intimacyLevelInfo;
    }

    public void setIntimacyLevelInfo(IntimacyLevelInfo intimacyLevelInfo) {
        this.intimacyLevelInfo = intimacyLevelInfo;
    }
}
