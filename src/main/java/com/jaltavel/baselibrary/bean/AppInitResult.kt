package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Every @Json name equals its property name; letters n, p and s have no field, and no parameter has
 * a default.
 */
data class AppInitResult(
    @Json(name = "a") var a: Boolean,
    @Json(name = "b") var b: String,
    @Json(name = "c") var c: String,
    @Json(name = "d") var d: Boolean,
    @Json(name = "e") var e: String,
    @Json(name = "f") var f: String,
    @Json(name = "g") var g: String,
    @Json(name = "h") var h: String,
    @Json(name = "i") var i: String,
    @Json(name = "j") var j: String,
    @Json(name = "k") var k: String,
    @Json(name = "l") var l: String,
    @Json(name = "m") var m: Int,
    @Json(name = "o") var o: Boolean,
    @Json(name = "q") var q: Int,
    @Json(name = "r") var r: Boolean,
    @Json(name = "t") var t: Boolean,
)
