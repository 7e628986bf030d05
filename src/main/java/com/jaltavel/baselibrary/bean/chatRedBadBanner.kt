package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * equals, hashCode and toString come from a and b only.
 */
data class chatRedBadBanner(
    @e_2(name = "a") val a: String,
    @e_2(name = "b") val b: Int,
)
