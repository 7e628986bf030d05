/*
 * Moshi maps one JSON object onto Relation, and each @Json name fixes the JSON key, so renaming a
 * property leaves the JSON format unchanged.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Only msg is nullable, and only the var fields can be reassigned after parsing.
 */
data class Relation(
    @Json(name = "a") var a: Long,
    @Json(name = "b") var b: String,
    @Json(name = "c") val c: String,
    @Json(name = "d") val d: Int,
    @Json(name = "e") val e: Int,
    @Json(name = "f") val f: Int,
    @Json(name = "g") val g: String,
    @Json(name = "h") val h: Long,
    @Json(name = "i") val i: Boolean,
    @Json(name = "k") val k: Boolean,
    @Json(name = "j") val j: Boolean,
    @Json(name = "count") var count: Long,
    @Json(name = "msg") var msg: String?,
    @Json(name = "l") var l: Boolean,
    @Json(name = "m") var m: Boolean,
    @Json(name = "n") var n: String,
    @Json(name = "o") var o: Int,
    @Json(name = "p") var p: String
)
