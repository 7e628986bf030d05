package com.jaltavel.baselibrary.bean

/**
 * 添加心愿请求
 */
data class WishAddRequest(
    val giftId: Long,
    val num: Int,
    val wishThank: String,
    val userId: Long,
    val tagUserId: Long
)
