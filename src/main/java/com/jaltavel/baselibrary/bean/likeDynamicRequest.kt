package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * The properties a, b and c reuse their @Json names; renaming one leaves its @Json name unchanged.
 */
data class likeDynamicRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: Int
)
