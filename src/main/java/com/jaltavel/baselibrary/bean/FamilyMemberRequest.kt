/*
 * Paged member query for one familyId; searchMemberName and type fall back to defaults.
 */
package com.jaltavel.baselibrary.bean

data class FamilyMemberRequest(
    val userId: Long,
    val familyId: Long,
    val pageNum: Int,
    val pageSize: Int,
    val searchMemberName: String = "",
    val type : Int = 0
)
