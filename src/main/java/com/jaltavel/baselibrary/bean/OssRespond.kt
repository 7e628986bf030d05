/*
 * Three non-null Strings bound by Moshi to JSON keys a, b and c.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class OssRespond(
    @Json(name = "a") val a: String,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: String
)
