package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Being a data class, equals, hashCode and copy use all four fields, and none of them can be null.
 */
data class VideoCall2(
    @e_2("a")
    val a: Long,
    @e_2("b")
    val b: Long,
    @e_2("c")
    val c: Int,
    @e_2("d")
    val d: String,
)
