/*
 * Holds one floating-screen broadcast. Ids, color and strings default to zero or empty, but
 * showNum, broadcastType, headCount and time have no default.
 */
package com.jaltavel.baselibrary.bean

data class FloatingScreenBody(
    val tagUserId: Long = 0,
    val userId: Long = 0,
    val bgUrl: String = "",
    val content: String = "",
    val tagUserHeadImg: String = "",
    val userHeadImg: String = "",
    val color: Int = 0,
    val showNum: Int,
    val broadcastType: Int,
    val headCount: Int,
    val time: Int,
    val illustration: String = ""
)
