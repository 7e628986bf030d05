/*
 * Pairs an optional image string with a boolean status flag.
 */
package zyxd.ycm.live.data

data class MedalBannerImage(
    val img: String?,
    val status: Boolean
)
