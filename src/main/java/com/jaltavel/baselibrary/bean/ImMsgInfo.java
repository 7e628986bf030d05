/*
 * Plain holder for one chat or call message entry: ids, sender name and icon link, text, group,
 * timestamps, type codes, and read and self flags. Accessors pass values straight through with no
 * validation; unset numbers read 0, strings null and flags false.
 */
package com.jaltavel.baselibrary.bean;

public class ImMsgInfo {

    /**
     * callType, msgType and type are separate int codes stored without interpretation.
     */
    private int callType;
    private String icoUrl;
    /**
     * A long, while userId is a String; comparing the two needs an explicit conversion.
     */
    private long myselfId;
    private String inviteId;
    private String groupId;
    /**
     * eventType and url are public, unlike the rest, so they can be changed directly as well as
     * through their setters; both routes write the same field.
     */
    public int eventType;
    public String url;
    private String senderName;
    /**
     * timeStamp and msgTimeStamp are separate longs; nothing here keeps them equal or defines
     * their unit.
     */
    private long timeStamp;
    private long msgTimeStamp;
    private String msg;
    private String msgId;
    private String userId;
    private int msgType;
    private String gender;
    private int type;
    /**
     * These boolean fields carry the is prefix, so the setters are setReader and setSelf while the
     * getters are isReader and isSelf.
     */
    private boolean isReader;
    private boolean isSelf;

    public int getCallType() {
        return callType;
    }

    public int getEventType() {
        return eventType;
    }

    public String getGender() {
        return gender;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public String getInviteId() {
        return inviteId;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTimeStamp() {
        return msgTimeStamp;
    }

    public int getMsgType() {
        return msgType;
    }

    public long getMyselfId() {
        return myselfId;
    }

    public String getSenderName() {
        return senderName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isReader() {
        return isReader;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgTimeStamp(long msgTimeStamp) {
        this.msgTimeStamp = msgTimeStamp;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setMyselfId(long myselfId) {
        this.myselfId = myselfId;
    }

    public void setReader(boolean reader) {
        isReader = reader;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
