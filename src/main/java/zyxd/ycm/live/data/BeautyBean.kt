/*
 * Holds an integer type and res with a title that stays mutable.
 */
package zyxd.ycm.live.data

data class BeautyBean(
    val type: Int,
    var title: String,
    val res: Int,
)
