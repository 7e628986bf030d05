package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * authPageEntrance is the only property here without an @Json annotation and the only nullable one.
 */
data class certifiInfo(
    @Json(name = "a") val a: String,
    @Json(name = "b") val b: Int,
    @Json(name = "c") val c: Int,
    @Json(name = "d") val d: String,
    @Json(name = "e") val e: String,
    val authPageEntrance: AuthPageEntrance?,
)
