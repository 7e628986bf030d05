/*
 * Carries three Long values that Moshi maps to JSON keys "a", "b" and "c".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class AccostRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Long,
    @Json(name = "c") val c: Long
)
