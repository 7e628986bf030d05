/*
 * One online family member: a user id with nullable name and icon.
 */
package com.jaltavel.baselibrary.bean

data class FamilyOnlineItem(
    // 用户id
    val userId: Long,
    // 用户name
    val userName: String?,
    // 用户icon
    val userIcon: String?
)
