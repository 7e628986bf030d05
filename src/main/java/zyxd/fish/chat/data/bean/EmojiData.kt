/*
 * Wraps a mutable list of strings, so its contents can change after construction.
 */
package zyxd.fish.chat.data.bean

data class EmojiData(
    val data: MutableList<String>,
)
