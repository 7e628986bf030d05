package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * authPageEntrance alone has no @Json name; k and l are the only nullable tagged fields.
 */
data class UserAuthInfoRespond(
    @Json(name = "a")
    val a: String,
    @Json(name = "b")
    val b: Int,
    @Json(name = "c")
    val c: Int,
    @Json(name = "d")
    val d: String,
    @Json(name = "e")
    val e: Int,
    @Json(name = "f")
    val f: String,
    @Json(name = "g")
    val g: Int,
    @Json(name = "h")
    val h: String,
    @Json(name = "i")
    val i: String,
    @Json(name = "j")
    val j: String,
    @Json(name = "k")
    val k: Int?,
    @Json(name = "l")
    val l: RealNameObj?,
    val authPageEntrance: AuthPageEntrance?,
)
