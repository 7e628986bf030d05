/*
 * Pairs a numeric user id with a string family group id.
 */
package com.jaltavel.baselibrary.bean

data class FamilyTaskInfoRequest(
    val userId: Long,
    val family_group_id: String
)
