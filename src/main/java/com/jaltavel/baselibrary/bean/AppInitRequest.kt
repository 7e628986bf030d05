package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * The fields are var, so mutating one while the object is a hash key changes hashCode.
 */
data class AppInitRequest(
    @e_2(name = "a")
    var a: Long,
    @e_2(name = "b")
    var b: String,
    @e_2(name = "c")
    var c: String
)
