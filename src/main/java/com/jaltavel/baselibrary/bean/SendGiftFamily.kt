/*
 * Bundles user, family and gift ids with a send count and target user ids.
 */
package com.jaltavel.baselibrary.bean

data class SendGiftFamily(
    val userId: Long,
    val familyId: Long,
    val giftId: Long,
    val sendNum: Int,
    val tagUserIdList: List<Long>
)
