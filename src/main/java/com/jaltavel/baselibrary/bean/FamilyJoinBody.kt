/*
 * Immutable data class of three strings and six integers, none with defaults.
 */
package com.jaltavel.baselibrary.bean

data class FamilyJoinBody(
    val charmLev: Int,
    val content: String,
    val userIcon: String,
    val url: String,
    val s_vip: Int,
    val vip: Int,
    val sex: Int,
    val time: Int,
    val wealthLev: Int
)
