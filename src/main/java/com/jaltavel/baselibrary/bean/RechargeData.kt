package com.jaltavel.baselibrary.bean

/// 充值数据类
data class RechargeData(
    val a: Long,
    val b: Int
)
