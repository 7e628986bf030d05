package com.jaltavel.baselibrary.bean

// 家族在线用户列表
data class FamilyOnlineData(
    // 本次刷新时间
    val refreshTime: Int,
    // 在线用户列表
    val onlineUserInfoList: List<FamilyOnlineItem>
)
