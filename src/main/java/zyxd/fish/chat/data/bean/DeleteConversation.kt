/*
 * Wraps one user id as an immutable value with data-class equality.
 */
package zyxd.fish.chat.data.bean

data class DeleteConversation(val userId: Long)
