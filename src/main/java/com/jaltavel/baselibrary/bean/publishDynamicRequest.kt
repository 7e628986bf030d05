package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Only f, g, h, k, l and m are var. Changing them after use as a map key changes hashCode.
 */
data class publishDynamicRequest(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: Int,
    @e_2(name = "c") val c: String,
    @e_2(name = "d") val d: String,
    @e_2(name = "e") val e: String,
    @e_2(name = "f") var f: String,
    @e_2(name = "g") var g: Int,
    @e_2(name = "h") var h: Int,
    @e_2(name = "i") val i: List<Long>,
    @e_2(name = "j") val j: Int,
    @e_2(name = "k") var k: String,
    @e_2(name = "l") var l: Int,
    @e_2(name = "m") var m: List<Long>
)
