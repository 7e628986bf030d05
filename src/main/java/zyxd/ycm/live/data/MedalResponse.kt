/*
 * Bundles a user's avatar and nickname, the lit and required medal counts, and the medal items.
 */
package zyxd.ycm.live.data

data class MedalResponse(
    val userHeadImg: String?, // 头像
    val userName: String?, // 昵称
    val mediaTotal: Int, // 规定勋章总和
    val medialLighten: Int, // 已经点亮勋章数量
    val userMediaList: List<MedalItemResponse>?
)
