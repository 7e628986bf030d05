package com.jaltavel.baselibrary.bean

/**
 * 审核
 */
data class FamilyAuditRequest(
    val userId: Long,
    val familyGroupId: Long,
    val applyIdList: List<Long>,
    val status: Int
)
