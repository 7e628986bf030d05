package com.jaltavel.baselibrary.bean

/**
 * 创建家庭请求
 * @param userId 用户id
 * @param icon: 族群图标
 * @param name: 族群名称
 */
data class FamilyCreateRequest(
    val userId: Long,
    val icon: String?,
    val name: String
)
