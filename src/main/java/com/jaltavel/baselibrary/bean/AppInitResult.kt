package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Every e_2 name equals its property name; letters n, p and s have no field, and no parameter has
 * a default.
 */
data class AppInitResult(
    @e_2(name = "a") var a: Boolean,
    @e_2(name = "b") var b: String,
    @e_2(name = "c") var c: String,
    @e_2(name = "d") var d: Boolean,
    @e_2(name = "e") var e: String,
    @e_2(name = "f") var f: String,
    @e_2(name = "g") var g: String,
    @e_2(name = "h") var h: String,
    @e_2(name = "i") var i: String,
    @e_2(name = "j") var j: String,
    @e_2(name = "k") var k: String,
    @e_2(name = "l") var l: String,
    @e_2(name = "m") var m: Int,
    @e_2(name = "o") var o: Boolean,
    @e_2(name = "q") var q: Int,
    @e_2(name = "r") var r: Boolean,
    @e_2(name = "t") var t: Boolean,
)
