package com.jaltavel.baselibrary.bean

/**
 * 只匹配一个请求
 * */
data class OnlyOneMatchReq(
    val userId: Long,
    val matchType: Int
)
