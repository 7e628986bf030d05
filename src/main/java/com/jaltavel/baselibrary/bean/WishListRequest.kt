package com.jaltavel.baselibrary.bean

/**
 * 心愿单列表请求
 */
data class WishListRequest(
    val userId: Long,
    val tagUserId: Long
)
