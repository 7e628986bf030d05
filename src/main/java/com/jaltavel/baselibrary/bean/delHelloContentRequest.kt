/*
 * Moshi maps JSON keys a, b and c onto a Long, a String and an Int.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class delHelloContentRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: Int
)
