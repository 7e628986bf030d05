package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * The properties carry the answer's keys ("a" to "r", in declaration order) as their names, since the
 * Gson converter reads them by name: a title, b subtitle, c content, d create time, e location,
 * f update time, g like count, h liked, i comment count, j video URL, k cover URL, l image URLs,
 * m tags, n topics, o shares, p views, q followed, r collected. Only b, j, k and the three lists
 * are nullable.
 */
data class DynamicDetailDynamicInfo(
    @Json(name = "a") val a: String,
    @Json(name = "b") val b: String?,
    @Json(name = "c") val c: String,
    @Json(name = "d") val d: String,
    @Json(name = "e") val e: String,
    @Json(name = "f") val f: String,
    @Json(name = "g") val g: Int,
    @Json(name = "h") val h: Boolean,
    @Json(name = "i") val i: Int,
    @Json(name = "j") val j: String?,
    @Json(name = "k") val k: String?,
    @Json(name = "l") val l: List<String>?,
    @Json(name = "m") val m: List<String>?,
    @Json(name = "n") val n: List<TopicSquareData>?,
    @Json(name = "o") val o: Int,
    @Json(name = "p") val p: Int,
    @Json(name = "q") val q: Boolean,
    @Json(name = "r") val r: Boolean
)
