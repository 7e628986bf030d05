package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Only a is Long; b through h are Int, limited to the 32-bit range.
 */
data class VideoConfig(
    @e_2("a")
    val a: Long,
    @e_2("b")
    val b: Int,
    @e_2("c")
    val c: Int,
    @e_2("d")
    val d: Int,
    @e_2("e")
    val e: Int,
    @e_2("f")
    val f: Int,
    @e_2("g")
    val g: Int,
    @e_2("h")
    val h: Int,
)
