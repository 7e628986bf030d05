package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * No field is tagged "c"; only i, j and k are non-null.
 */
data class UrlRespond(
    @Json(name = "a") val a: Int?,

    @Json(name = "b") val b: String?,
    @Json(name = "d") val d: String?,
    @Json(name = "e") val e: String?,
    @Json(name = "f") val f: String?,
    @Json(name = "g") val g: Int?,
    @Json(name = "h") val h: String?,
    @Json(name = "i") val i: String,
    @Json(name = "j") val j: String,
    @Json(name = "k") val k: String
) {
    // Names SplashManager reads: a server type, b API host, d-f splash ad, g package gender,
    // h VIP agreement, i-k protocol pages.
    val code: Int get() = a ?: 0
    val message: String? get() = b
    val icon: String? get() = d
    val path: String? get() = e
    val tag: String? get() = f
    val genderPack: Int get() = g ?: 0
    val extra: String? get() = h
    val url: String get() = i
    val title: String get() = j
    val description: String get() = k
}
