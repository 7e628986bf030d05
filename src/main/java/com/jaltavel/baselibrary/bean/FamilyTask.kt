/*
 * Immutable task record; Kotlin callers may omit title, limits and earlyBird, which default to
 * empty strings and false.
 */
package com.jaltavel.baselibrary.bean

data class FamilyTask(
    val content: String?,
    val score: Int,
    val status: Int,
    val taskIcon: String?,
    val taskId: Long,
    val title: String? = "",
    val limit: String? = "",
    val completeLimit: String? = "",
    val earlyBird: Boolean = false
)
