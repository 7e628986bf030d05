// Stand-in for the Tencent IM SDK (not served, native): one page of the conversation list.
package com.tencent.imsdk.conversation;

import java.util.List;

public class ConversationResult {
    private final List<Conversation> conversationList;
    private final long nextSeq;
    private final boolean finished;

    public ConversationResult(List<Conversation> conversationList, long nextSeq, boolean finished) {
        this.conversationList = conversationList;
        this.nextSeq = nextSeq;
        this.finished = finished;
    }

    public List<Conversation> getConversationList() { return conversationList; }
    public long getNextSeq() { return nextSeq; }
    public boolean isFinished() { return finished; }
}
