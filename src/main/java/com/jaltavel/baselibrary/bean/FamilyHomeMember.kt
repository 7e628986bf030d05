/*
 * Immutable member record; data-class equality and copy compare all four fields.
 */
package com.jaltavel.baselibrary.bean

data class FamilyHomeMember(
    val identity_type: Int,
    val userId: Long,
    val userName: String,
    val userHeadImg: String
)
