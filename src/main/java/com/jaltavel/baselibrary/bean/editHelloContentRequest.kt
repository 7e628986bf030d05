/*
 * Moshi maps JSON keys a to d onto a Long, two Strings and an Int.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class editHelloContentRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: String,
    @Json(name = "d") val d: Int
)
