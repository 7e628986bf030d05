/*
 * Message payload like sendImMessageRequest, plus a scene type under key f, with extra required
 * rather than optional.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class sendImMessageRequestYIDUN(
    @Json(name = "a") val fromUserId: Long,
    @Json(name = "b") val toUserId: Long,
    @Json(name = "c") val content: String,
    @Json(name = "d") val extra: String,
    @Json(name = "e") val msgType: Int,
    @Json(name = "f") val sceneType: Int,
    @Json(name = "yd_token") val yd_token: String?
)
