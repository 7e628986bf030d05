package com.jaltavel.baselibrary.bean

/**
 * 更新装扮信息请求
 * @param userId 用户id
 * @param icon 装扮图标
 * @param type 装扮类型
 */
data class UpdateDressInfoRequest(
    val userId: Long,
    val icon: String,
    val type: Int
)
