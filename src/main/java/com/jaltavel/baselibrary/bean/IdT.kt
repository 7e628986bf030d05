package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * All three values are immutable Longs; data class equality compares a, b and c.
 */
data class IdT(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: Long,
    @e_2(name = "c") val c: Long
)
