package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Fields h, i and j are var, so they may change after construction.
 */
data class PersonaDynamicSimpleRespond(
    @e_2(name = "a") val a: String,
    @e_2(name = "b") val b: Int,
    @e_2(name = "c") val c: String?,
    @e_2(name = "d") val d: List<String>?,
    @e_2(name = "e") val e: String?,
    @e_2(name = "f") val f: Int,
    @e_2(name = "g") val g: List<String>?,
    @e_2(name = "h") var h: String,
    @e_2(name = "i") var i: Boolean,
    @e_2(name = "j") var j: String,
    @e_2(name = "k") val k: String,
    @e_2(name = "l") val l: Int,
    @e_2(name = "m") val m: Int,
    @e_2(name = "n") val n: Int
){
    // Builds a full PersonaDynamicRespond from these fields; the rest stay empty (v, the place, is "")
    fun create(createAt: Long): PersonaDynamicRespond{
        // Arguments go by position: j 8th, i 14th, createAt 16th, h 26th, k 32nd. Same-typed slots
        // swapped by mistake still compile.
        return PersonaDynamicRespond(
            a, b, c, d, e, f, g, j, null, l, null,
            null, null, i, null, createAt, false, false, false, false,
            false, false, "", 0,false,h,m, n, null,
            null,0, k, null, 0, 0
        )
    }
}
