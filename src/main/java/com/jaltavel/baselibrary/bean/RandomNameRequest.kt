package com.jaltavel.baselibrary.bean

/**
 * 随机昵称Request
 */
data class RandomNameRequest(
    var a: Long,
    var b: Int
)
