package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Neither field has a default, so both must be given at construction.
 */
data class callvideoJP(
    @e_2(name = "a") val a: Int,
    @e_2(name = "b") val b: Boolean,
)
