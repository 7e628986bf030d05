/*
 * Holds one batch of Conversation objects queued by ConversationIconPreloader, with a flag its
 * runner sets once the batch has been walked to the end.
 */
package app.chat3;

import java.util.List;

// 聊天消息列表头像预加载-任务
public class PreloadTask {

    private boolean done;
    private List conversations;

    public List getConversations() {
        return conversations;
    }

    public boolean isDone() {
        return done;
    }

    public void setConversations(List conversations) {
        this.conversations = conversations;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

}
