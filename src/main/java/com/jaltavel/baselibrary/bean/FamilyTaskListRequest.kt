/*
 * Carries only a user id, typed here as a String.
 */
package com.jaltavel.baselibrary.bean

data class FamilyTaskListRequest(
    val userId: String
)
