package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Both fields are nullable and mutable, so readers must null-check each one.
 */
data class ModifyInfoRes(
    @e_2(name = "a")
    var a: Int?,
    @e_2(name = "b")
    var b: String?
)
