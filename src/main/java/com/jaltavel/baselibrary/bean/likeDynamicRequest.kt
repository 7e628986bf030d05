package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * The properties a, b and c reuse their e_2 names; renaming one leaves its e_2 name unchanged.
 */
data class likeDynamicRequest(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: String,
    @e_2(name = "c") val c: Int
)
