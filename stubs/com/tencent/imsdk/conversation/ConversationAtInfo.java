// Stand-in for the Tencent IM SDK (not served, native): an @-mention in a group conversation.
package com.tencent.imsdk.conversation;

public class ConversationAtInfo {
    private final long atMessageSequence;
    private final int atType;

    public ConversationAtInfo(long atMessageSequence, int atType) {
        this.atMessageSequence = atMessageSequence;
        this.atType = atType;
    }

    public long getAtMessageSequence() { return atMessageSequence; }
    public int getAtType() { return atType; }
}
