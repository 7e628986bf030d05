/*
 * Message payload from one user id to another, with content, an optional extra and a message type.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class sendImMessageRequest(
    @Json(name = "a") val fromUserId: Long,
    @Json(name = "b") val toUserId: Long,
    @Json(name = "c") val content: String,
    @Json(name = "d") val extra: String?,
    @Json(name = "e") val msgType: Int,
    @Json(name = "yd_token") val yd_token:String,
)
