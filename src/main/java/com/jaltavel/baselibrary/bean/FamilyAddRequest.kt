package com.jaltavel.baselibrary.bean

/**
 * 家庭加入请求
 */
data class FamilyAddRequest(
    val userId: Long,
    val familyGroupIdList: List<Long>,
    val reason: String,
    val visitAdd: Boolean
)
