/*
 * Carries the user id, id list and content of sendchatupHttpResult, plus extra, message type, an
 * enabled flag and a reason under keys d to g.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class sendchatupHttpResultV2(
    @Json(name = "a") val userId: Long,
    @Json(name = "b") val userIds: List<Long>,
    @Json(name = "c") val content: String,
    @Json(name = "d") val extra: String,
    @Json(name = "e") val msgType: Int,
    @Json(name = "f") val enabled: Boolean,
    @Json(name = "g") val reason: String
)
