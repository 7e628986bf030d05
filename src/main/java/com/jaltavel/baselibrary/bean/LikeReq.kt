/*
 * Immutable value carrying two user ids, an integer type and an identification string.
 */
package com.jaltavel.baselibrary.bean

data class LikeReq(
    val userId: Long,
    val targetUserId: Long,
    val type: Int,
    val identification: String
)
