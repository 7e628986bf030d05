/*
 * Immutable pair of a group ID string and a sequence number that defaults to zero.
 */
package zyxd.fish.chat.data.bean

data class MessageReadBean (
    val groupId: String,
    val seq: Long = 0L
)
