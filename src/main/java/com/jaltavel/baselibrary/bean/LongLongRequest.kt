package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Both values are non-null Longs, so neither can be omitted.
 */
data class LongLongRequest(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: Long
)
