/*
 * Holds seven values that Moshi maps to JSON keys "a" through "g"; no field is nullable or has a
 * default value.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class AliSdkRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: Int,
    @Json(name = "d") val d: String,
    @Json(name = "e") val e: String,
    @Json(name = "f") val f: String,
    @Json(name = "g") val g: String
)
