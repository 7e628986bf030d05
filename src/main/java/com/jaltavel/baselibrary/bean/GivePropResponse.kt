package com.jaltavel.baselibrary.bean

/**
 * All fields are non-null. income is an Int, while intimacy is a Long.
 */
data class GivePropResponse(
    val giftId: Long,             // 礼物ID
    val incomeOrExpendText: String, // 收入或支出文本
    val giftPath: String,         // 礼物路径
    val intimacy: Long,           // 亲密度
    val income: Int,               // 收入
    val giftType: Int             // 礼物类型
)
