package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Constructor order fixes component1() to component6(), so reordering breaks positional calls and
 * destructuring.
 */
data class addHelloContentRequest(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: Int,
    @e_2(name = "c") val c: String,
    @e_2(name = "d") val d: Int,
    @e_2(name = "e") val e: Int,
    @e_2(name = "f") val f: Int
)
