/*
 * Carries one response record that Moshi maps from JSON, binding each property to the key named in
 * its annotation.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class VideoShowRespond(
    @Json(name = "a") val a: String,
    @Json(name = "b") val b: Long,
    @Json(name = "c") val c: Long,
    @Json(name = "d") val d: Long,
    @Json(name = "e") val e: Long,
    @Json(name = "f") val f: Boolean,
    @Json(name = "g") val g: String,
    @Json(name = "h") val h: Long,
    @Json(name = "i") val i: Int,
    @Json(name = "j") val j: String,
    @Json(name = "like") val like: Int,
    @Json(name = "canLike") val canLike: Boolean,
    @Json(name = "videoId") val videoId: Long
)
