/*
 * Request record for a user and a target user, where type defaults to 0.
 */
package com.jaltavel.baselibrary.bean

data class DataLikeRequest(
    val userId: Long,
    val targetUserId: Long,
    val type: Int = 0,
    val identification: String?,
)
