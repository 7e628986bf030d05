/*
 * Immutable data class pairing a user id with message content; equality compares both fields.
 */
package com.jaltavel.baselibrary.bean

data class SystemMessageReq(
    val userId:Long,
    val content: String
)
