package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Only j may be omitted when constructing. b through i are nullable but still required.
 */
data class SayHelloInfo(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: Int?,
    @e_2(name = "c") val c: Int?,
    @e_2(name = "d") val d: Int?,
    @e_2(name = "e") val e: Int?,
    @e_2(name = "f") val f: Int?,
    @e_2(name = "g") val g: Int?,
    @e_2(name = "h") val h: Int?,
    @e_2(name = "i") val i: Int?,
    @e_2(name = "j") val j: Int? = null
)
