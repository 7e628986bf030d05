/*
 * Moshi model of one notification message, read from single-letter JSON keys "a" to "q" in
 * property order.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
/**
 * Only picUrl and linkUrl are nullable, so a missing or null value under any other key makes
 * Moshi's Kotlin adapter fail the parse.
 */
data class DynamicNotifyMsg(
    @Json(name = "a") val msgId: Long,
    @Json(name = "b") val title: String,
    @Json(name = "c") val content: String,
    @Json(name = "d") val msgType: Int,
    @Json(name = "e") val picUrl: String?,
    @Json(name = "f") val linkUrl: String?,
    @Json(name = "g") val senderName: String,
    @Json(name = "h") val status: Int,
    @Json(name = "i") val time: String,
    @Json(name = "j") val read: Boolean,
    @Json(name = "k") val extra: String,
    @Json(name = "l") val count: Int,
    @Json(name = "m") val summary: String,
    @Json(name = "n") val tag: String,
    @Json(name = "o") val top: Boolean,
    @Json(name = "p") val deleted: Boolean,
    @Json(name = "q") val timestamp: Long,
)
