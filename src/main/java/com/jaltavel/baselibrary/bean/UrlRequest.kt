/*
 * Moshi maps one Long and two non-null Strings to keys a, b, c.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class UrlRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: String
)
