/*
 * Pairs a user id and family id with a list of target user ids.
 */
package com.jaltavel.baselibrary.bean

data class SendInviteRequest(
    val userId: Long,
    val familyId: Long,
    val tagUserIdList: List<Long>
)
