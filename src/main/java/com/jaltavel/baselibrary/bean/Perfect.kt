/*
 * Moshi model carrying six values under JSON keys a through f: one Long, one Int and four strings.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class Perfect(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: String,
    @Json(name = "d") val d: Int,
    @Json(name = "e") val e: String,
    @Json(name = "f") val f: String,
)
