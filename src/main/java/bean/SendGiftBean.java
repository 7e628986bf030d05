package bean;

/**
 * One gift sent, as its combo row shows it: who sent it (id, nick, avatar), which gift (id, name,
 * image and the query the image is loaded with), how many in total and how many the last combo
 * added. Rows keep their own copies (clone).
 */
public class SendGiftBean implements Cloneable {
    private int giftId;
    private long senderId;
    private String nick = "";
    private String avatar = "";
    private String giftName = "";
    private String giftImg = "";
    private String imgParams = "";
    private int sendCount;
    private int comboCount;

    public SendGiftBean(int giftId, long senderId, String nick, String avatar, String giftName, String giftImg,
                        int sendCount) {
        this.giftId = giftId;
        this.senderId = senderId;
        this.nick = nick;
        this.avatar = avatar;
        this.giftName = giftName;
        this.giftImg = giftImg;
        this.sendCount = sendCount;
        this.comboCount = sendCount;
    }

    public int getGiftId() { return giftId; }

    public long getSenderId() { return senderId; }

    public String getNick() { return nick; }

    public String getAvatar() { return avatar; }

    public String getGiftName() { return giftName; }

    public String getGiftImg() { return giftImg; }

    public String getImgParams() { return imgParams; }

    public int getSendCount() { return sendCount; }

    public void setSendCount(int sendCount) { this.sendCount = sendCount; }

    public int getComboCount() { return comboCount; }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
