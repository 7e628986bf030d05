/*
 * Holds one diary entry: optional title and content, createTime and disDay.
 */
package zyxd.ycm.live.data

data class DiaryLevelVOList(
    val title: String?,
    val content: String?,
    val createTime: Long,
    val disDay: Int
)
