/*
 * Base bean for locally stored message data. It holds a timestamp, two ImPageInfo user records and
 * an optional card, plus public extra, msgType, mark and intimacy fields. CardInfoBean extends it,
 * so every card inherits these fields too.
 */
package zyxd.fish.chat.data.bean;

import com.jaltavel.baselibrary.bean.ImPageInfo;

/*
 * 你的本地bean
 */

public class MsgLocalBean {
    /*
     *时间戳
     */
    private long timeStamp;
    /*
     * 用户信息
     */
    private ImPageInfo userInfo;
    /*
     * im的用户信息
     */
    private ImPageInfo imUserInfo;
    /*
     * 你的卡片信息
     */
    private CardInfoBean cardInfo;
    /*
     * 额外
     */
    public String extra;

    /**
     * Final instance constant, so getClsName returns this same string for every instance,
     * including CardInfoBean instances.
     */
    private final String clsName = "IMNMsgLocalBean";
    
    public int msgType;
    
    public String mark;
    
    public long intimacy;
    
    public final CardInfoBean getCardInfo() {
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
    
    public final void setCardInfo(CardInfoBean cardInfoBean) {
        cardInfo = cardInfoBean;
    }
    
    public final void setImUserInfo(ImPageInfo imPageInfo) {
        imUserInfo = imPageInfo;
    }
    
    public final void setTimeStamp(long time) {
        timeStamp = time;
    }
    
    public final void setUserInfo(ImPageInfo imPageInfo) {
        userInfo = imPageInfo;
    }
}
