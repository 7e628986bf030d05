/*
 * Immutable event that identifies a received wish by the user's id.
 */
package zyxd.fish.chat.data.bean

data class WishReceiveEvent(val userId: Long)
