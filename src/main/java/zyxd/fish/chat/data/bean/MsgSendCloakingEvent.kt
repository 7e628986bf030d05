/*
 * Data holder wrapping a single nullable string, compared by value.
 */
package zyxd.fish.chat.data.bean

data class MsgSendCloakingEvent (
    val v:String?
)
