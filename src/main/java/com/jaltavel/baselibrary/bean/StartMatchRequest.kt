package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * isLoop has no e_2 annotation, unlike a and b, and no default.
 */
data class StartMatchRequest(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: Int,
    val isLoop: Boolean
)
