/*
 * Holds one Long and two Strings, which Moshi reads and writes under single-letter keys.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class Admin(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: String
)
