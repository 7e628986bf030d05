package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * isLoop has no @Json annotation, unlike a and b, and no default.
 */
data class StartMatchRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Int,
    val isLoop: Boolean
)
