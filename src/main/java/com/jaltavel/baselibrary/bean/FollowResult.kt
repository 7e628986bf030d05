package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * c is nullable, unlike b, so readers must handle its absence.
 */
data class FollowResult(
    @e_2(name = "a")
    var a: Int,
    @e_2(name = "b")
    var b: String,
    @e_2(name = "c")
    val c: String?,
)
