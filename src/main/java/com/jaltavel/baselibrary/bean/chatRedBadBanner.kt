/*
 * Moshi maps JSON keys a and b onto a String and an Int.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class chatRedBadBanner(
    @Json(name = "a") val a: String,
    @Json(name = "b") val b: Int,
)
