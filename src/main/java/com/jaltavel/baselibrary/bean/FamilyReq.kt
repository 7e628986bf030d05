/*
 * Immutable pair of a user id and a family_group_id, both Long.
 */
package com.jaltavel.baselibrary.bean

data class FamilyReq(
    val userId: Long,
    val family_group_id:Long,
)
