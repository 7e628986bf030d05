/*
 * Gift record Moshi binds from JSON keys a through e; no field is nullable.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class MoHooGift(
    @Json(name = "a")
    val a: Long,
    @Json(name = "b")
    val b: String,
    @Json(name = "c")
    val c: String,
    @Json(name = "d")
    val d: String,
    @Json(name = "e")
    val e: Int,
)
