/*
 * Flat bean for tip message content that mixes private fields behind getters and setters with
 * public fields read and written directly. It carries text, a title and subtitle, a color, image
 * and video gift strings, call and room ids, payment and viewing figures, and an intimacy value.
 * No method computes anything, so each value is only what was last stored.
 */
package zyxd.fish.chat.data.bean;

public final class TipsBean {
    private String name;

    private String imgUrl;

    /**
     * content, action, goodsId, shortTips, tip, tips, viewGold, viewPrice, viewDays and businessID
     * are public and have no accessors, so they are set and read as fields.
     */
    public String content;

    private long intimacy;

    /**
     * Kept as a String rather than a number, so any arithmetic on it requires parsing first.
     */
    private String duration;

    private long payUserId;
    
    private String data;

    /*
     * 操作类型
     */
    private int actionType;

    /**
     * Defaults to 0, unlike call_type in CallDataBean, which starts at -1.
     */
    private int callType;

    private String color;

    private String requestUser;

    /**
     * An int, matching the int room_id in CallDataBean and CallSubDataBean.
     */
    private int roomId;

    private String subTitle;

    private String title;

    private String videoGift;

    public int action;

    public int goodsId;

    public String shortTips;

    public String tip;

    public String tips;

    public int viewGold;

    /**
     * A String, while viewGold is an int. The two are stored separately and neither is derived
     * from the other.
     */
    public String viewPrice;

    /*
     * 看多少天
     */
    public int viewDays;
    
    public String businessID;

    public final int getActionType() {
        return actionType;
    }

    public final int getCallType() {
        return callType;
    }

    public final String getColor() {
        return color;
    }

    public final String getData() {
        return data;
    }

    public final String getDuration() {
        return duration;
    }

    public final String getImgUrl() {
        return imgUrl;
    }

    public final long getIntimacy() {
        return intimacy;
    }

    public final String getName() {
        return name;
    }

    public final long getPayUserId() {
        return payUserId;
    }

    public final String getRequestUser() {
        return requestUser;
    }

    public final int getRoomId() {
        return roomId;
    }

    public final String getSubTitle() {
        return subTitle;
    }

    public final String getTitle() {
        return title;
    }

    public final String getVideoGift() {
        return videoGift;
    }

    public final void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public final void setCallType(int callType) {
        this.callType = callType;
    }

    public final void setColor(String color) {
        this.color = color;
    }

    public final void setData(String data) {
        this.data = data;
    }

    public final void setDuration(String duration) {
        this.duration = duration;
    }

    public final void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public final void setIntimacy(long intimacy) {
        this.intimacy = intimacy;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPayUserId(long payUserId) {
        this.payUserId = payUserId;
    }

    public final void setRequestUser(String requestUser) {
        this.requestUser = requestUser;
    }

    public final void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public final void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setVideoGift(String videoGift) {
        this.videoGift = videoGift;
    }
}
