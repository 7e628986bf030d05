/*
 * Moshi reads JSON keys a and b into a Long and a String.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class bannerRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: String,
)
