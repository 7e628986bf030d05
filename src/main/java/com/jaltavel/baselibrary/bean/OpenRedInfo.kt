/*
 * Moshi-mapped holder of four Strings and one Int, each bound to the JSON key of its own name.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class OpenRedInfo(
    @Json(name = "a") val a: String,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: String,
    @Json(name = "d") val d: String,
    @Json(name = "e") val e: Int,
)
