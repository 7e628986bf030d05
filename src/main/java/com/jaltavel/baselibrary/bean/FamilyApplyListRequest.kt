package com.jaltavel.baselibrary.bean

/**
 * 申请列表请求
 */
data class FamilyApplyListRequest(
    val userId: Long,
    val familyGroupId: Long,
    val pageNum: Int,
    val pageSize: Int=20
)
