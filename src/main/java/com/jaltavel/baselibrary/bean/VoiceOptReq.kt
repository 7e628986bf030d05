/*
 * Pairs a string id with a numeric userId in one request object.
 */
package com.jaltavel.baselibrary.bean

data class VoiceOptReq(
    val id: String,
    val userId: Long,
)
