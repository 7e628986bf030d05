/*
 * Banner entry in which imagePath and type must be given, while h5Url defaults to empty.
 */
package zyxd.fish.chat.data.bean

data class BannerVip(
    val imagePath: String?,
    val type: Int,
    val h5Url: String? = ""
)
