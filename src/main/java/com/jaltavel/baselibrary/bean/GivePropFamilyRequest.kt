package com.jaltavel.baselibrary.bean

/**
 * tagUserIdList must be non-null, though the type allows it to be empty.
 */
data class GivePropFamilyRequest(
    val familyId: Long,     // 家族ID
    val giftId: Long,       // 礼物ID
    val sendNum: Int,       // 赠送数量
    val tagUserIdList: List<Long>, // 被送礼物用户ID列表
    val userId: Long        // 用户ID
)
