package com.jaltavel.baselibrary.bean

/**
 * giveGoldNumText is the only nullable field; tag takes values 1 to 4.
 */
data class CompleteInfoBar(
    val detailProgress: Int,
    val text: String,
    val giveGoldNumText: String?,
    val tag: Int // 标签枚举 1.个人信息里送诊金 2。资料卡马甲活动送诊金 3.完善马甲资料送诊金 4.匹配送诊金
)
