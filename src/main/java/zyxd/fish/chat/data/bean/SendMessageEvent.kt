/*
 * Holds a nullable IMMsgBean, nullable content and an integer message type, all required
 * arguments.
 */
package zyxd.fish.chat.data.bean

data class SendMessageEvent(
    val imMessage: IMMsgBean?,
    val content: String?,
    val msgType: Int,
)
