/*
 * Moshi maps the single-letter JSON keys a through f onto one Long, one String and four Ints.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class addHelloContentRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Int,
    @Json(name = "c") val c: String,
    @Json(name = "d") val d: Int,
    @Json(name = "e") val e: Int,
    @Json(name = "f") val f: Int
)
