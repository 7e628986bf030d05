package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * a and d are var, so they can change after construction; b may be null.
 */
data class TopicListdata(
    @e_2(name = "a")
    var a: Long,
    @e_2(name = "b")
    val b: String?,
    @e_2(name = "c")
    val c: Int,
    @e_2(name = "d")
    var d: Boolean
)
