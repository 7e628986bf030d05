/*
 * Moshi model mapping the single-letter JSON keys a through n onto properties of the same names;
 * c, e and m share the TaskInfoList type.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Only n is nullable and nothing has a default, so with Moshi's Kotlin support a missing key fails
 * parsing; g through n are var.
 */
data class TaskResponds(
    @Json(name = "a")
    val a: Boolean,
    @Json(name = "b")
    val b: SignInfo,
    @Json(name = "c")
    val c: TaskInfoList,
    @Json(name = "d")
    val d: VideoGiftPackInfo,
    @Json(name = "e")
    val e: TaskInfoList,
    @Json(name = "f")
    val f: WomanPrivilegeInfo,
    @Json(name = "g")
    var g: Boolean,
    @Json(name = "h")
    var h: Boolean,
    @Json(name = "i")
    var i: Boolean,
    @Json(name = "j")
    var j: Boolean,
    @Json(name = "k")
    var k: String,
    @Json(name = "l")
    var l: String,
    @Json(name = "m")
    var m: TaskInfoList,
    @Json(name = "n")
    var n: List<String>?
)
