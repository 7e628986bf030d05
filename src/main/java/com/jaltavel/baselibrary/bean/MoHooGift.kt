package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * All five fields are required and non-null; none has a default.
 */
data class MoHooGift(
    @e_2(name = "a")
    val a: Long,
    @e_2(name = "b")
    val b: String,
    @e_2(name = "c")
    val c: String,
    @e_2(name = "d")
    val d: String,
    @e_2(name = "e")
    val e: Int,
)
