package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Equality compares list a element by element through Anchor's generated equals.
 */
data class AnchorList(
    @e_2(name = "a") val a: List<Anchor>,
    @e_2(name = "b") val b: Int,
    @e_2(name = "c") val c: Int,
    @e_2(name = "d") val d: Int,
    @e_2(name = "e") val e: Int,
    @e_2(name = "f") val f: Long
)
