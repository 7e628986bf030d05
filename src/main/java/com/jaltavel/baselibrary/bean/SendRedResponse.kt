package com.jaltavel.baselibrary.bean

// 主要用于发红包
data class SendRedResponse(
    val family_group_id: Long,
    val uuId: String,
)
