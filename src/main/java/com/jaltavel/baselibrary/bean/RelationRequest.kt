package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * b and c are both Int, so swapped positional arguments still compile.
 */
data class RelationRequest(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: Int,
    @e_2(name = "c") val c: Int
)
