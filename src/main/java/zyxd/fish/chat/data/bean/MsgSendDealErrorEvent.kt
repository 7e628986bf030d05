/*
 * Carries an integer code plus an optional message string, compared by value.
 */
package zyxd.fish.chat.data.bean

data class MsgSendDealErrorEvent(
    val code: Int,
    val msg: String?
)
