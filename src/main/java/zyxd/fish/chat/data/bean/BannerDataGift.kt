/*
 * Gift banner entry whose fields all have defaults, so it can be built with no arguments.
 */
package zyxd.fish.chat.data.bean

data class BannerDataGift(
    val webType: Int = 0,
    val imagePath: String? = "",
    val h5Url: String? = "",
)
