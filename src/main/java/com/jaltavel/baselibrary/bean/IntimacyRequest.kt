package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Property names mirror their @Json short keys; keep both identical when editing.
 */
data class IntimacyRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b:Long
)
