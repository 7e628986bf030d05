/*
 * Holds one user's numeric id, name and icon string, all non-null.
 */
package com.jaltavel.baselibrary.bean

data class GetMedalUser(
    val userId: Long,
    val userName: String,
    val userIcon: String
)
