package com.jaltavel.baselibrary.bean

// 主要用于发红包
data class SendRedRequest(
    val userId: Long,  // 当前用户
    val family_group_id: Long,
    val redGold: Int,
    val redNum: Int,
    val redDesc: String
)
