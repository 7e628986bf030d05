/*
 * Moshi maps these seventeen values to JSON under each @Json key, so renaming a property leaves
 * the wire format unchanged.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Only o and s may be null or absent; any other missing key makes Moshi's Kotlin adapter fail
 * decoding.
 */
data class RoomConfig(
    @Json(name = "a") val a: Int,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: Int,
    @Json(name = "d") val d: Int,
    @Json(name = "e") val e: Int,
    @Json(name = "f") val f: Int,
    @Json(name = "g") val g: Boolean,
    @Json(name = "h") val h: Int,
    @Json(name = "i") val i: Long,
    @Json(name = "j") val j: String,
    @Json(name = "k") val k: String,
    @Json(name = "l") val l: Long,
    @Json(name = "m") val m: Int,
    @Json(name = "n") val n: Long,
    @Json(name = "o") val o: String?,
    @Json(name = "p") val p: Long,
    @Json(name = "s") val s: String?
)
