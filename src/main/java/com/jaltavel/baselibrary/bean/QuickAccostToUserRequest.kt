/*
 * Moshi reads and writes each field under a one-letter JSON key, so the Kotlin property names
 * never appear in the JSON.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class QuickAccostToUserRequest(
    @Json(name = "a") val userId: Long,
    @Json(name = "b") val content: String,
    @Json(name = "c") val targetIds: List<Long> ,
    @Json(name = "d") val source: String,
    @Json(name = "e") val extra: String,
    @Json(name = "f") val  token: String
)
