/*
 * Four required non-null strings for content, subtitle, title and image URL.
 */
package zyxd.fish.chat.data.bean

data class SweetBodySpace(
    val content: String,
    val subTitle: String,
    val title: String,
    val imgUrl: String
)
