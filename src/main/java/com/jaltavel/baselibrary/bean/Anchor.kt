/*
 * Holds nine fields that Moshi maps to keys "a" through "i"; AnchorList carries a list of these
 * records under its own key "a".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class Anchor(
    @Json(name = "a") val a: Int,
    @Json(name = "b") val b: Long,
    @Json(name = "c") val c: String,
    @Json(name = "d") val d: String,
    @Json(name = "e") val e: Int,
    @Json(name = "f") val f: Int,
    @Json(name = "g") val g: Int,
    @Json(name = "h") val h: String,
    @Json(name = "i") val i: String
)
