package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * The list a is non-null and mutable, but it may be empty.
 */
data class visiterList(
    @e_2(name = "a") val a: MutableList<visiter>,
    @e_2(name = "b") val b: Int,
    @e_2(name = "c") val c: Int,
)
