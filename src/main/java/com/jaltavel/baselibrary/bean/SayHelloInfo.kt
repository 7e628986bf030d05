/*
 * Moshi maps a non-null Long a and nullable Ints b to j under each @Json key.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Only j has a default, so Kotlin callers may omit it.
 */
data class SayHelloInfo(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Int?,
    @Json(name = "c") val c: Int?,
    @Json(name = "d") val d: Int?,
    @Json(name = "e") val e: Int?,
    @Json(name = "f") val f: Int?,
    @Json(name = "g") val g: Int?,
    @Json(name = "h") val h: Int?,
    @Json(name = "i") val i: Int?,
    @Json(name = "j") val j: Int? = null
)
