/*
 * Menu entry with an icon of any type, an optional url, and a showRed flag that defaults to false
 * and can change.
 */
package zyxd.ycm.live.data

data class MineMenuBean(
    val title: String, val icon: Any, val url: String? = null, var showRed: Boolean = false
)
