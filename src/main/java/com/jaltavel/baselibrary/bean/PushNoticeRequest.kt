package com.jaltavel.baselibrary.bean

// 请求体
data class PushNoticeRequest(
    val userId: Long,
    val noticeSwitch: Boolean,
    val suspensionSwitch: Boolean
)
