package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
/**
 * Each Json sets the serialized key explicitly, so renaming a property leaves its key
 * unchanged. Fields isChat through u1 stay mutable after parsing; q, r, s, u and v may be null.
 */
data class LiveAct(
    @Json(name = "a")
    val a: Long,
    @Json(name = "b")
    val b: Long,
    @Json(name = "timeout")
    val timeout: Long,
    @Json(name = "c")
    val c: Long,
    @Json(name = "d")
    val d: Int,
    @Json(name = "e")
    val e: Long,
    @Json(name = "f")
    val f: Long,
    @Json(name = "g")
    val g: Long,
    @Json(name = "h")
    val h: Long,
    @Json(name = "i")
    val i: Long,
    @Json(name = "guardInfo")
    val guardInfo: GuardInfo,
    @Json(name = "guardLogo")
    val guardLogo: Boolean,
    @Json(name = "isChat")
    var isChat: Boolean,
    @Json(name = "j")
    var j: Long,
    @Json(name = "k")
    var k: Int,
    @Json(name = "l")
    var l: String,
    @Json(name = "m")
    var m: Long,
    @Json(name = "n")
    var n: Int,
    @Json(name = "q")
    var q: QuestionCard?,
    @Json(name = "r")
    var r: K1?,
    @Json(name = "s")
    var s: GiftBean?,
    @Json(name = "uuid")
    var uuid: String,
    @Json(name = "t")
    var t: Boolean,
    @Json(name = "u")
    var u: String?,
    @Json(name = "u1")
    var u1: Boolean,
    @Json(name = "v")
    val v: String?
)
