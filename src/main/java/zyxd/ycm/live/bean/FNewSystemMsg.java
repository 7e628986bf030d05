/*
 * Plain mutable holder for one system message shown on the chat page: id, type, text content,
 * description, an image URL with its jump URL, receive timestamp, a random value and an unread
 * flag, each reached through a getter and setter with no checks.
 */
package zyxd.ycm.live.bean;

/**
 * 聊天页步数对应的消息体
 */
public class FNewSystemMsg {


    /**
     * Returns the raw stored value; the setter does not restrict it to 0 or 1.
     */
    public int getUnReadState() {
        return unReadState;
    }

    /**
     * 消息是否已读
     * 0 已读 1 未读
     */
    public void setUnReadState(int unReadState) {
        this.unReadState = unReadState;
    }

    /**
     * Defaults to 0, so by the setter's documented meaning a newly built message counts as read
     * until 1 is set.
     */
    private int unReadState;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    private String msgId;
    /**
     * 系统消息的类型
     */
    private String type;
    /**
     * 系统消息的内容
     */
    private String content;

    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgJumpUrl() {
        return imgJumpUrl;
    }

    public void setImgJumpUrl(String imgJumpUrl) {
        this.imgJumpUrl = imgJumpUrl;
    }

    private String imgUrl;
    private String imgJumpUrl;
    /**
     * 当前接收到消息时的时间戳
     */
    private long timeStamp;
    private long random;

    public long getRandom() {
        return random;
    }

    public void setRandom(long random) {
        this.random = random;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
