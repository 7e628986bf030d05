/*
 * Immutable request holding two user ids, a family_group_id and Int type.
 */
package com.jaltavel.baselibrary.bean

data class FamilyBlackReq(
    val userId:Long,
    val tagUserId:Long,
    val family_group_id:Long,
    val type :Int
)
