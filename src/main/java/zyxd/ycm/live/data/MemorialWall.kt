/*
 * Groups user and tagUser with an achievement count, a rate string, rule text and nullable gift
 * wall, medal type and diary lists.
 */
package zyxd.ycm.live.data

import com.jaltavel.baselibrary.bean.GiftWallVOList
import com.jaltavel.baselibrary.bean.MedalTypeVOList
import com.jaltavel.baselibrary.bean.MemorialWallUser

data class MemorialWall(
    val user: MemorialWallUser?,
    val tagUser: MemorialWallUser?,
    val achieveNum: Int,
    val rate: String?,
    val ruleContent: String?,
    val giftWallVOList: List<GiftWallVOList>?,
    val medalTypeVOList: List<MedalTypeVOList>?,
    val diaryLevelVOList: List<DiaryLevelVOList>?
)
