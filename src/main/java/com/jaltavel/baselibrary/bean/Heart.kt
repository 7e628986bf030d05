package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * All seven fields are required and have no defaults, and every one takes part in equals, hashCode
 * and copy.
 */
data class Heart(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: Long,
    @e_2(name = "c") val c: Int,
    @e_2(name = "d") val d: String,
    @e_2(name = "e") val e: String,
    @e_2(name = "f") val f: Boolean,
    @e_2(name = "g") val g: Boolean,
)
