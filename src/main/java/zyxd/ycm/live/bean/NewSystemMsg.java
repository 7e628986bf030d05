/*
 * Holds a mutable system-message record: content and description text, an image URL with a jump
 * URL, a message id, a long random value, a timestamp, a type string and an unread-state int. The
 * class does no validation. Strings stay null and numbers zero until set, and each getter returns
 * the value last stored.
 */
package zyxd.ycm.live.bean;

public class NewSystemMsg {
    private String content;
    private String desc;
    private String imgJumpUrl;
    private String imgUrl;
    private String msgId;
    /**
     * Both random and timeStamp are long values that default to 0 when never set.
     */
    private long random;
    private long timeStamp;
    private String type;
    private int unReadState;

    public String getContent() {
        return this.content;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getImgJumpUrl() {
        return this.imgJumpUrl;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public long getRandom() {
        return this.random;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public String getType() {
        return this.type;
    }

    public int getUnReadState() {
        return this.unReadState;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgJumpUrl(String imgJumpUrl) {
        this.imgJumpUrl = imgJumpUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setRandom(long random) {
        this.random = random;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnReadState(int unReadState) {
        this.unReadState = unReadState;
    }
}
