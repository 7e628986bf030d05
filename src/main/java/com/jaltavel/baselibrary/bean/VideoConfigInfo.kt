/*
 * Moshi model combining Int, Long, Boolean and String settings with five PriceData lists, all
 * under single-letter JSON keys.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Key q has no property, so any q in the payload is skipped; u is the only nullable list, so
 * readers must null-check it, unlike c, d, h and k.
 */
data class VideoConfigInfo(
    @Json(name = "a")
    val a: Int,
    @Json(name = "b")
    val b: Int,
    @Json(name = "c")
    val c: List<PriceData>,
    @Json(name = "d")
    val d: List<PriceData>,
    @Json(name = "e")
    val e: Int,
    @Json(name = "f")
    val f: Int,
    @Json(name = "g")
    val g: Long,
    @Json(name = "h")
    val h: List<PriceData>,
    @Json(name = "i")
    val i: Int,
    @Json(name = "j")
    val j: Int,
    @Json(name = "k")
    val k: List<PriceData>,
    @Json(name = "l")
    val l: Int,
    @Json(name = "m")
    val m: Long,
    @Json(name = "n")
    val n: Int,
    @Json(name = "o")
    val o: Int,
    @Json(name = "p")
    val p: Boolean,
    @Json(name = "r")
    val r: String,
    @Json(name = "s")
    val s: String,
    @Json(name = "t")
    val t: String,
    @Json(name = "u")
    val u: List<PriceData>?,
    @Json(name = "v")
    val v: Int,
    @Json(name = "w")
    val w: Int,
    @Json(name = "x")
    val x: String,
)
