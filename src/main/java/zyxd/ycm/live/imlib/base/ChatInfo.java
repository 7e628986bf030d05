package zyxd.ycm.live.imlib.base;

import java.io.Serializable;

/**
 * The chat a page is asked to open (intent extra "chat_info"): the peer's or group's id, the name
 * shown and the conversation type (1 one-to-one, 2 group).
 */
public class ChatInfo implements Serializable {
    private String id;
    private String chatName;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
