/*
 * Holds a record Moshi reads from JSON keys a to f, including b as a string list.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class SignInfo(
    @Json(name = "a") val a: Boolean,
    @Json(name = "b") val b: List<String>,
    @Json(name = "c") val c: Int,
    @Json(name = "d") val d: Boolean,
    @Json(name = "e") val e: String,
    @Json(name = "f") val f: String
)
