/*
 * Wide tips payload that mixes two kinds of field. Private fields cover the action type, titles,
 * colour, image, data, duration, call and room info, gift, intimacy, payer and requester. Public
 * fields cover the tip texts, action, business ID, content, and goods and viewing values. No
 * method does more than store or return a field, and nothing is checked. Numbers default to 0 and
 * strings to null.
 */
package zyxd.fish.chat.data.bean;

/**
 * @Description Tips
 */
public final class IMTipsBean {
    /**
     * Separate from the public action field; setting one leaves the other unchanged.
     */
    private int actionType;

    private String title;

    private String subTitle;

    private String color;

    private String imgUrl;

    private String data;

    /**
     * Kept as a String, not a number, so any parsing is left to the reader.
     */
    private String duration;

    private String name;

    private int callType;

    private int roomId;

    private String videoGift;

    private long intimacy;

    /**
     * A long, unlike the int roomId, and 0 until setPayUserId runs.
     */
    private long payUserId;

    private String requestUser;

    /**
     * tips and tip are two distinct public strings; writing one does not touch the other.
     */
    public String tips;

    public String tip;

    public int action;

    public String businessID;

    public String content;

    /**
     * 商品id
     */
    public int goodsId;

    /**
     * 浏览天数
     */
    public int viewDays;

    /**
     * 浏览价格
     */
    public int viewGold;

    /**
     * Text price kept beside the int viewGold. Nothing links the two, so both must be set to stay
     * in step.
     */
    public String viewPrice;

    /**
     * Public with no accessor, and null until it is assigned.
     */
    public String shortTips;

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
