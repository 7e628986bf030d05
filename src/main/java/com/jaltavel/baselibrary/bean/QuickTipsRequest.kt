package com.jaltavel.baselibrary.bean

// 快速匹配提示信息
data class QuickTipsRequest(
    val a: Long,
    val b: Long,
)
