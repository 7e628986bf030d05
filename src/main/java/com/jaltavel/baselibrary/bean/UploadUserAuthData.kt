/*
 * Moshi maps its Long and two Strings to JSON keys a, b, c.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class UploadUserAuthData(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: String
)
