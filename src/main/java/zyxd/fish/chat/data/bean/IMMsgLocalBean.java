/*
 * Base local message data that IMCardInfoBean extends. It holds intimacy, message type, mark and
 * extra as public fields, and two separate ImPageInfo user records, a nested card and a timestamp
 * behind accessors. No method checks or changes a value.
 */
package zyxd.fish.chat.data.bean;

import com.jaltavel.baselibrary.bean.ImPageInfo;

/**
 * im的本地消息
 */
public class IMMsgLocalBean {

    /**
     * Fixed string with no setter, so getClsName returns the same value for every instance and
     * subclass.
     */
    private final String clsName = "IMNMsgLocalBean";

    public long intimacy;

    public int msgType;

    /**
     * Separate from userInfo; the two ImPageInfo fields are set and read independently.
     */
    private ImPageInfo imUserInfo;

    private ImPageInfo userInfo;

    /**
     * Typed as the subclass IMCardInfoBean, so a message can nest a card, and that card can nest
     * another.
     */
    private IMCardInfoBean cardInfo;

    public String mark;

    public String extra;


    /**
     * Stays 0 until setTimeStamp runs.
     */
    private long timeStamp;

    public final IMCardInfoBean getCardInfo() {
        return cardInfo;
    }

    public final String getClsName() {
        return clsName;
    }

    public final ImPageInfo getImUserInfo() {
        return imUserInfo;
    }

    public final long getTimeStamp() {
        return timeStamp;
    }

    public final ImPageInfo getUserInfo() {
        return userInfo;
    }

    public final void setCardInfo(IMCardInfoBean cardInfo) {
        this.cardInfo = cardInfo;
    }

    public final void setImUserInfo(ImPageInfo imUserInfo) {
        this.imUserInfo = imUserInfo;
    }

    public final void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public final void setUserInfo(ImPageInfo userInfo) {
        this.userInfo = userInfo;
    }
}
