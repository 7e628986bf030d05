package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Every field may be null, and each can be reassigned after construction.
 */
data class ModifyUserInfoRes(
    @e_2(name = "a")
    var a: Int?,
    @e_2(name = "b")
    var b: String?,
    @e_2(name = "c")
    var c: Int?,
    @e_2(name = "d")
    var d: Long?,
)
