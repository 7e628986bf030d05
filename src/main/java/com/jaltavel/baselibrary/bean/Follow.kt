package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * c defaults to an empty string when omitted; a and b are required.
 */
data class Follow(
    @e_2(name = "a")
    val a: Long,
    @e_2(name = "b")
    val b: List<Long>,
    @e_2(name = "c")
    val c: String = "",
)
