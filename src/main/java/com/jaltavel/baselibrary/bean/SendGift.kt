package com.jaltavel.baselibrary.bean

/**
 * 房间送礼
 */
data class SendGift(
    val a: Long,
    val b: List<String>,
    val c: Long,
    val d: Int
)
