/*
 * Wraps a list of Anchor records under key "a", together with four Int values and one Long under
 * keys "b" to "f".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class AnchorList(
    @Json(name = "a") val a: List<Anchor>,
    @Json(name = "b") val b: Int,
    @Json(name = "c") val c: Int,
    @Json(name = "d") val d: Int,
    @Json(name = "e") val e: Int,
    @Json(name = "f") val f: Long
)
