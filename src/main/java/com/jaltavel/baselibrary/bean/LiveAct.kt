package com.jaltavel.baselibrary.bean

import json.JsonKey

/**
 * Each JsonKey sets the serialized key explicitly, so renaming a property leaves its key
 * unchanged. Fields isChat through u1 stay mutable after parsing; q, r, s, u and v may be null.
 */
data class LiveAct(
    @JsonKey(name = "a")
    val a: Long,
    @JsonKey(name = "b")
    val b: Long,
    @JsonKey(name = "timeout")
    val timeout: Long,
    @JsonKey(name = "c")
    val c: Long,
    @JsonKey(name = "d")
    val d: Int,
    @JsonKey(name = "e")
    val e: Long,
    @JsonKey(name = "f")
    val f: Long,
    @JsonKey(name = "g")
    val g: Long,
    @JsonKey(name = "h")
    val h: Long,
    @JsonKey(name = "i")
    val i: Long,
    @JsonKey(name = "guardInfo")
    val guardInfo: GuardInfo,
    @JsonKey(name = "guardLogo")
    val guardLogo: Boolean,
    @JsonKey(name = "isChat")
    var isChat: Boolean,
    @JsonKey(name = "j")
    var j: Long,
    @JsonKey(name = "k")
    var k: Int,
    @JsonKey(name = "l")
    var l: String,
    @JsonKey(name = "m")
    var m: Long,
    @JsonKey(name = "n")
    var n: Int,
    @JsonKey(name = "q")
    var q: J1?,
    @JsonKey(name = "r")
    var r: K1?,
    @JsonKey(name = "s")
    var s: GiftBean?,
    @JsonKey(name = "uuid")
    var uuid: String,
    @JsonKey(name = "t")
    var t: Boolean,
    @JsonKey(name = "u")
    var u: String?,
    @JsonKey(name = "u1")
    var u1: Boolean,
    @JsonKey(name = "v")
    val v: String?
)
