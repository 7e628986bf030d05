package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * a and b are both Long, and named arguments keep them from being silently swapped.
 */
data class Report(
    @e_2(name = "a") val a:Long,
    @e_2(name = "b") val b:Long,
    @e_2(name = "c") val c: String,
    @e_2(name = "d") val d: String,
    @e_2(name = "e") val e: String,
    @e_2(name = "f") val f: Int,
)
