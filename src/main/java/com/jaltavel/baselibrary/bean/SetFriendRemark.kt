package com.jaltavel.baselibrary.bean

/**
 * 设置好友备注
 */
data class SetFriendRemark(
    val a: Long,
    val b: Long,
    val c: String
)
