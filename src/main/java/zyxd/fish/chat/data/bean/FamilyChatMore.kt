/*
 * Pairs an integer icon value with a title string.
 */
package zyxd.fish.chat.data.bean

data class FamilyChatMore(
    val icon: Int,
    val title: String
)
