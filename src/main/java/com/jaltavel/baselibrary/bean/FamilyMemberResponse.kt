/*
 * Splits members into role lists plus search and invite results; every list is nullable, so
 * callers must handle its absence.
 */
package com.jaltavel.baselibrary.bean

data class FamilyMemberResponse(
    val familyHead: List<FamilyMemberUser>?,//族长
    val viceFamilyHead: List<FamilyMemberUser>?,//副族长
    val familyElder: List<FamilyMemberUser>?,//长老
    val familyNormalMemberList: List<FamilyMemberUser>?,//族员
    val familyVisitorResultList: List<FamilyMemberUser>?,//族员申请列表
    val searchResult: List<FamilyMemberUser>?,//搜索成员列表
    val resultList: List<FamilyMemberUser>?//邀请成员列表
)
