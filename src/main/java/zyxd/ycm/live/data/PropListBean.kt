/*
 * Immutable record of one prop change between userId and tagUserId, with its fields held as
 * display strings.
 */
package zyxd.ycm.live.data

data class PropListBean(
    val userId: Long,
    val tagUserId: Long,
    val changeTypeDesc: String,
    val propNameDesc: String,
    val createTimeStr: String
)
