package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Both fields are required and non-null, and there are no default arguments.
 */
data class bannerRequest(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: String,
)
