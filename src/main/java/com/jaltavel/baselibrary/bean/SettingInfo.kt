/*
 * Holds a settings record that Moshi maps from single-letter JSON keys a through i onto same-named
 * properties.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class SettingInfo(
    @Json(name = "a") var a: Int,
    @Json(name = "b") var b: Int,
    @Json(name = "c") var c: Int,
    @Json(name = "d") var d: Int,
    @Json(name = "e") val e: Int,
    @Json(name = "f") val f: String,
    @Json(name = "g") val g: String,
    @Json(name = "h") val h: Int,
    @Json(name = "i") val i: Int
)
