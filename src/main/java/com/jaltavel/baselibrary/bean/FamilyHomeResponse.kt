/*
 * Immutable data for one family home, holding flags, names and totals, plus a nested level object
 * and lists of FamilyHomeMember and MedalListItem.
 */
package com.jaltavel.baselibrary.bean

data class FamilyHomeResponse(
    val daySign: Boolean,
    val familyMember: Boolean,
    val openVisit: Boolean,
    val familyHeadName: String,
    val publicize: String,
    val tx_group_id: String,
    val name: String,
    val icon: String,
    val id: Long,
    val member_count: Int,
    val total_score: Int,
    val familyHeadUserId: Long,
    val familyGroupLevDto: FamilyGroupLevDto?,
    val memberList: List<FamilyHomeMember>?,
    val medalList: List<MedalListItem>?
)
