package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * All three Longs are required; instances compare equal field by field.
 */
data class AccostRequest(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: Long,
    @e_2(name = "c") val c: Long
)
