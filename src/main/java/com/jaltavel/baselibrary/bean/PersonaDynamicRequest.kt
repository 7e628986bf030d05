package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Constructor order is a, b (both Long), then c (Int).
 */
data class PersonaDynamicRequest(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: Long,
    @e_2(name = "c") val c: Int,
)
