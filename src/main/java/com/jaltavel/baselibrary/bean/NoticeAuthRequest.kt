package com.jaltavel.baselibrary.bean

/**
 * Only c equal to 1 approves; any other value, including 0, rejects.
 */
data class NoticeAuthRequest(
    val a: Long, // 当前登陆用户ID
    val b: Long, // 通知ID
    val c: Int // 1-同意 其他拒绝
)
