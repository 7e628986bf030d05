package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Properties are var, so they can be changed after construction.
 */
data class LoveNotPassRequest(
    @e_2(name = "a")
    var a: Long,
    @e_2(name = "b")
    var b: Long,
)
