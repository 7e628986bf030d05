/*
 * Defines the fixed set of chat message options as singleton subclasses, each carrying a tag, an
 * icon resource, a priority and a confirm flag.
 */
package zyxd.fish.chat.data.bean

import zyxd.fish.chat.R

/**
 * Priorities run from 10 for reply to 110 for add emotion. Only the two recall options set confirm
 * to true, and they share one icon.
 */
sealed class MessageOptionItem(
    val option: MessageOptionItemTag,
    val resourceId: Int,
    val priority: Int,
    val confirm: Boolean = false
) {

    // 复制
    object MessageOptionCopy :
        MessageOptionItem(MessageOptionItemTag.COPY, R.mipmap.fjsl_chat_ic_option_copy, 100, false)

    // 举报
    object MessageOptionReport :
        MessageOptionItem(MessageOptionItemTag.REPORT, R.mipmap.fjsl_chat_ic_option_report, 90, false)

    // 撤回
    object MessageOptionRecall :
        MessageOptionItem(MessageOptionItemTag.RECALL, R.mipmap.fjsl_chat_ic_option_recall, 85, true)

    // 强制撤回
    object MessageOptionForceRecall: MessageOptionItem(MessageOptionItemTag.FORCE_RECALL, R.mipmap.fjsl_chat_ic_option_recall, 80, true)

    // 回复
    object MessageOptionReply :
        MessageOptionItem(MessageOptionItemTag.REPLY, R.mipmap.fjsl_chat_ic_option_reply, 10, false)


    /**
     * Its priority of 110 is the highest of the six options.
     */
    object MessageOptionAddEmotion: MessageOptionItem(MessageOptionItemTag.ADD_EMOTION, R.mipmap.fjsl_chat_ic_option_add_emotion, 110, false)
}
