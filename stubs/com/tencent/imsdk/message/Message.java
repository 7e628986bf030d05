// Stand-in for the Tencent IM SDK (not served, native): the SDK-internal message that a V2TIMMessage wraps.
package com.tencent.imsdk.message;

import java.util.ArrayList;
import java.util.List;

public class Message {
    public static final int MESSAGE_TYPE_C2C = 1;
    public static final int MESSAGE_TYPE_GROUP = 2;

    private String msgID;
    private String senderUserID;
    private String receiverUserID;
    private String nickName;
    private String faceUrl;
    private String groupID;
    private long timestamp;
    private long random;
    private long seq;
    private int messageType = MESSAGE_TYPE_C2C;
    private boolean messageSender;
    private boolean selfRead;
    private int status;
    private String cloudCustomString;
    private MessageOfflinePushInfo offlinePushInfo;
    private final List<MessageBaseElement> messageBaseElements = new ArrayList<>();
    private final List<String> groupAtUserList = new ArrayList<>();
    private String localCustomData;
    private int localCustomInt;

    /** A copy of this message as the other side holds it. */
    public Message copyForReceiver() {
        Message m = new Message();
        m.msgID = msgID;
        m.senderUserID = senderUserID;
        m.receiverUserID = receiverUserID;
        m.nickName = nickName;
        m.faceUrl = faceUrl;
        m.groupID = groupID;
        m.timestamp = timestamp;
        m.random = random;
        m.seq = seq;
        m.messageType = messageType;
        m.status = status;
        m.cloudCustomString = cloudCustomString;
        m.offlinePushInfo = offlinePushInfo;
        m.messageBaseElements.addAll(messageBaseElements);
        m.groupAtUserList.addAll(groupAtUserList);
        return m;
    }

    public String getMsgID() { return msgID; }
    public void setMsgID(String msgID) { this.msgID = msgID; }
    public String getSenderUserID() { return senderUserID; }
    public void setSenderUserID(String senderUserID) { this.senderUserID = senderUserID; }
    public String getReceiverUserID() { return receiverUserID; }
    public void setReceiverUserID(String receiverUserID) { this.receiverUserID = receiverUserID; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getFaceUrl() { return faceUrl; }
    public void setFaceUrl(String faceUrl) { this.faceUrl = faceUrl; }
    public String getGroupID() { return groupID; }
    public void setGroupID(String groupID) { this.groupID = groupID; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public long getRandom() { return random; }
    public void setRandom(long random) { this.random = random; }
    public long getSeq() { return seq; }
    public void setSeq(long seq) { this.seq = seq; }
    public int getMessageType() { return messageType; }
    public void setMessageType(int messageType) { this.messageType = messageType; }
    public boolean isMessageSender() { return messageSender; }
    public void setMessageSender(boolean messageSender) { this.messageSender = messageSender; }
    public boolean isSelfRead() { return selfRead; }
    public void setSelfRead(boolean selfRead) { this.selfRead = selfRead; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getCloudCustomString() { return cloudCustomString; }
    public void setCloudCustomString(String cloudCustomString) { this.cloudCustomString = cloudCustomString; }
    public MessageOfflinePushInfo getOfflinePushInfo() { return offlinePushInfo; }
    public List<MessageBaseElement> getMessageBaseElements() { return messageBaseElements; }
    public List<String> getGroupAtUserList() { return groupAtUserList; }
    public String getLocalCustomData() { return localCustomData; }
    public void setLocalCustomData(String localCustomData) { this.localCustomData = localCustomData; }
    public int getLocalCustomInt() { return localCustomInt; }
    public void setLocalCustomInt(int localCustomInt) { this.localCustomInt = localCustomInt; }
}
