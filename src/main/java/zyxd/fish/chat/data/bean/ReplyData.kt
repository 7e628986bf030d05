/*
 * Holds the quoted message that a reply refers to, with mutable revoke, status and violation
 * fields. isSender checks whether that message belongs to the current user.
 */
package zyxd.fish.chat.data.bean

import android.text.TextUtils
import log.AppSettings

/**
 * 当前会话回复消息的模型
 */
data class ReplyData(
    val replyType: Int,
    val content: String,
    val nickName: String,
    /**
     * 发送者的userId
     */
    val senderId: String,
    /**
     * 发送消息本身的唯一识别码
     */
    val messageId: String,
    var isRevoked: Boolean = false,
    // 消息状态
    var messageStatus: Int = 2,
    // 违规提示
    var violationContent: String? = null
) {
    /**
     * 判断回复的消息是否为当前用户的消息
     */
    fun isSender(): Boolean {
        // The numeric user id is turned into text, so both sides compare as strings.
        return TextUtils.equals(AppSettings.getUserId().toString(), senderId)
    }
}
