/*
 * Plain holder for one gift record: the gift's id, name, type, image link, count and unit price,
 * the sender's id, name and levels, the group, and aimsName, key and several type codes. Every
 * accessor stores or returns its field directly, with no checks or derived values, so unset ints
 * read 0 and unset strings null.
 */
package com.jaltavel.baselibrary.bean;

public class GiftInfoBean {

    private String aimsName;

    private int giftId;

    private String giftName;

    private int giftNum;

    private int giftPrice;

    private int giftType;

    private String giftUrl;

    private int groupId;

    private String key;

    private String senderId;

    private String senderLog;

    private String senderName;

    private int sendtype;

    private int type;

    private int userAvatarLv;

    private String userId;

    private int userInLiveType;

    private int userLv;

    public String getAimsName() {
        return aimsName;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    /**
     * Price as an int for a single gift; the class derives no total, so any product of giftNum and
     * giftPrice is computed by callers in whatever type they choose.
     */
    public int getGiftPrice() {
        return giftPrice;
    }

    /**
     * giftType, sendtype and type are three independent int codes; none is interpreted or checked
     * here, so any value round-trips unchanged.
     */
    public int getGiftType() {
        return giftType;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    /**
     * An int here, while ImMsgInfo keeps groupId as a String, so copying between the two needs a
     * conversion.
     */
    public int getGroupId() {
        return groupId;
    }

    public String getKey() {
        return key;
    }

    /**
     * senderId and userId are both Strings kept separately; nothing here ties one to the other.
     */
    public String getSenderId() {
        return senderId;
    }

    public String getSenderLog() {
        return senderLog;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getSendtype() {
        return sendtype;
    }

    public int getType() {
        return type;
    }

    /**
     * userAvatarLv and userLv are separate level ints; neither is range-checked.
     */
    public int getUserAvatarLv() {
        return userAvatarLv;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserInLiveType() {
        return userInLiveType;
    }

    public int getUserLv() {
        return userLv;
    }

    public void setAimsName(String aimsName) {
        this.aimsName = aimsName;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setGiftPrice(int giftPrice) {
        this.giftPrice = giftPrice;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderLog(String senderLog) {
        this.senderLog = senderLog;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSendtype(int sendtype) {
        this.sendtype = sendtype;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserAvatarLv(int userAvatarLv) {
        this.userAvatarLv = userAvatarLv;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserInLiveType(int userInLiveType) {
        this.userInLiveType = userInLiveType;
    }

    public void setUserLv(int userLv) {
        this.userLv = userLv;
    }
}
