// Stand-in for the Tencent IM SDK (not served, native): a message; a view over the SDK-internal Message it wraps.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.ImageElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.SoundElement;

import java.util.List;

public class V2TIMMessage {
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    /**
     * The SDK also has deleted, locally imported and locally revoked statuses; this stub defines
     * only these three.
     */
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;

    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    /**
     * The SDK also defines file, location, face, group-tip and merger element types, which this
     * stub has no getters for.
     */
    public static final int V2TIM_ELEM_TYPE_VIDEO = 5;

    private final Message message;

    public V2TIMMessage() {
        this(new Message());
    }

    private V2TIMMessage(Message message) {
        this.message = message;
    }

    /** The stand-in's own factory: a V2 view over a stored message. */
    public static V2TIMMessage wrap(Message message) {
        return new V2TIMMessage(message);
    }

    Message getMessage() {
        return message;
    }

    private MessageBaseElement first() {
        List<MessageBaseElement> list = message.getMessageBaseElements();
        return list.isEmpty() ? null : list.get(0);
    }

    public String getMsgID() { return message.getMsgID(); }
    public long getTimestamp() { return message.getTimestamp(); }
    public long getSeq() { return message.getSeq(); }
    public String getSender() { return message.getSenderUserID(); }
    public String getNickName() { return message.getNickName(); }
    public String getFaceUrl() { return message.getFaceUrl(); }
    public String getGroupID() { return message.getGroupID(); }
    public boolean isSelf() { return message.isMessageSender(); }
    public boolean isRead() { return message.isSelfRead(); }
    public int getStatus() { return message.getStatus(); }
    public List<String> getGroupAtUserList() { return message.getGroupAtUserList(); }
    public String getCloudCustomData() { return message.getCloudCustomString(); }
    public void setCloudCustomData(String data) { message.setCloudCustomString(data); }
    public String getLocalCustomData() { return message.getLocalCustomData(); }
    public void setLocalCustomData(String data) { message.setLocalCustomData(data); }
    public int getLocalCustomInt() { return message.getLocalCustomInt(); }
    public void setLocalCustomInt(int value) { message.setLocalCustomInt(value); }

    /** The peer of a one-to-one message (empty for group messages). */
    public String getUserID() {
        if (message.getGroupID() != null && !message.getGroupID().isEmpty()) return "";
        return message.isMessageSender() ? message.getReceiverUserID() : message.getSenderUserID();
    }

    public int getElemType() {
        MessageBaseElement e = first();
        return e == null ? V2TIM_ELEM_TYPE_NONE : e.getElementType();
    }

    public V2TIMTextElem getTextElem() {
        MessageBaseElement e = first();
        return e != null && e.getElementType() == V2TIM_ELEM_TYPE_TEXT ? new V2TIMTextElem(e.getTextContent()) : null;
    }

    public V2TIMCustomElem getCustomElem() {
        MessageBaseElement e = first();
        return e instanceof CustomElement ? new V2TIMCustomElem(e.getData()) : null;
    }

    public V2TIMImageElem getImageElem() {
        MessageBaseElement e = first();
        return e instanceof ImageElement
                ? new V2TIMImageElem(((ImageElement) e).getPath(), message.getStatus() == V2TIM_MSG_STATUS_SEND_SUCC) : null;
    }

    public V2TIMSoundElem getSoundElem() {
        MessageBaseElement e = first();
        return e instanceof SoundElement ? new V2TIMSoundElem(((SoundElement) e).getPath(), ((SoundElement) e).getDuration()) : null;
    }
}
