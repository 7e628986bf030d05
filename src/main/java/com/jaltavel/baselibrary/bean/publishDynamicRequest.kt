/*
 * Request body Moshi encodes with single-letter keys a to m: longs, ints, strings and two Long
 * lists.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Only f, g, h, k, l and m can be reassigned after construction.
 */
data class publishDynamicRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Int,
    @Json(name = "c") val c: String,
    @Json(name = "d") val d: String,
    @Json(name = "e") val e: String,
    @Json(name = "f") var f: String,
    @Json(name = "g") var g: Int,
    @Json(name = "h") var h: Int,
    @Json(name = "i") val i: List<Long>,
    @Json(name = "j") val j: Int,
    @Json(name = "k") var k: String,
    @Json(name = "l") var l: Int,
    @Json(name = "m") var m: List<Long>
)
