/*
 * Immutable event pairing an int list position with an IMConversation from the Tencent IM SDK;
 * both values are set once in the constructor and only read afterwards.
 */
package eventmodel;

import com.tencent.imsdk.conversation.IMConversation;

/**
 * 会话事件
 *
 * @attribute position 会话下标位置
 * @attribute conversation 会话数据
 * */
public final class ConversationEvent {

  private final int position;
  private final IMConversation conversation;

  public ConversationEvent(int position, IMConversation conversation) {
    this.position = position;
    this.conversation = conversation;
  }


  public final IMConversation getConversation() {
    return conversation;
  }

  public final int getPosition() {
    return position;
  }
}
