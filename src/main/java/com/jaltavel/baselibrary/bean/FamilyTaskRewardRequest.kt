/*
 * Names a user, a family group and a task; taskId is an Int, unlike FamilyTask's Long.
 */
package com.jaltavel.baselibrary.bean

data class FamilyTaskRewardRequest(
    val userId: Long,
    val family_group_id: String,
    val taskId: Int
)
