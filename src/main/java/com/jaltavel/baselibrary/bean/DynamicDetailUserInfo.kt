package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Named by the answer's keys, which the Gson converter reads by name: a user id, b nickname,
 * c avatar, d level, e age, f verified, g vip, h online, i muted; userCoverIcon alone lacks an @Json
 * name; it is non-null, unlike b and c.
 */
data class DynamicDetailUserInfo(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: String?,
    @Json(name = "c") val c: String?,
    @Json(name = "d") val d: Int,
    @Json(name = "e") val e: Int,
    @Json(name = "f") val f: Boolean,
    @Json(name = "g") val g: Boolean,
    @Json(name = "h") val h: Boolean,
    @Json(name = "i") val i: Boolean,
    val userCoverIcon: String
)
