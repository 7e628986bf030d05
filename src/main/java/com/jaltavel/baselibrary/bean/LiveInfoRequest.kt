package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
/**
 * Json fixes the serialized keys to "a" and "b"; both are required.
 */
data class LiveInfoRequest(
    @Json(name = "a")
    val a: Long,
    @Json(name = "b")
    val b: Long
)
