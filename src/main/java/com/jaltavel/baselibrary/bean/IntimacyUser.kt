/*
 * Immutable value holding a user id, name, icon, speed text and status code.
 */
package com.jaltavel.baselibrary.bean

data class IntimacyUser(
    val userId: Long,
    val name: String,
    val icon: String,
    val speed: String,
    val status: Int,
)
