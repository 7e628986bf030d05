package com.jaltavel.baselibrary.bean

/**
 * 删除心愿请求
 */
data class WishDeleteRequest(
    val wishId: String
)
