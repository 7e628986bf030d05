package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * All six fields are non-null and none has a default value.
 */
data class Perfect(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: String,
    @e_2(name = "c") val c: String,
    @e_2(name = "d") val d: Int,
    @e_2(name = "e") val e: String,
    @e_2(name = "f") val f: String,
)
