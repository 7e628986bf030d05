package com.jaltavel.baselibrary.bean

// 快速匹配弹窗配置信息
data class QuickMatchCfg(
    val a: Int,
    val b: Int,
    val c: Boolean,
    val callGoldOrIncomeText: String,
    val isMatching: Boolean,
    val userHeadImg: String,
    val otherHeadImg: List<String>,
    val isTimeLimitFree: Boolean,
)
