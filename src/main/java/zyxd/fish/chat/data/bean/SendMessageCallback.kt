/*
 * Pairs a possibly null IMMsgBean with a Boolean success flag.
 */
package zyxd.fish.chat.data.bean

data class SendMessageCallback(
    val message: IMMsgBean?,
    val isSuccess: Boolean
)
