/*
 * Holds a Long and two Strings that Moshi maps from JSON keys a, b and c.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class EditPwd(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: String)
