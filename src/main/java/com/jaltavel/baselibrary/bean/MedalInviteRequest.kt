/*
 * Request body naming two user ids and a medal's type and level.
 */
package com.jaltavel.baselibrary.bean

data class MedalInviteRequest(
    val tagUserId: Long,
    val userId: Long,
    val medalType: Int,
    val medalLevel: Int
)
