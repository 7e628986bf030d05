package com.jaltavel.baselibrary.bean

/**
 * 心愿单列表响应
 */
data class WishListResponse(
    val a: Long = 0,
    val b: String = "",
    val c: String = "",
    val wishThank: String = "",
    val e: Int = 0,
    val f: String = "",
    val g: String = "",
    val wishNum: Int = 0,
    val wishId: String = "",
    val wishStatus: Boolean = false,
    val wishSendNum: Int = 0,
    val isEmpty: Boolean = false
)
