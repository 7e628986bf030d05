package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * None of the nine fields is nullable or has a default.
 */
data class Anchor(
    @e_2(name = "a") val a: Int,
    @e_2(name = "b") val b: Long,
    @e_2(name = "c") val c: String,
    @e_2(name = "d") val d: String,
    @e_2(name = "e") val e: Int,
    @e_2(name = "f") val f: Int,
    @e_2(name = "g") val g: Int,
    @e_2(name = "h") val h: String,
    @e_2(name = "i") val i: String
)
