package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Annotation names run a, c, d with no b; property names follow them.
 */
data class AnchorHot(
    @e_2(name = "a") val a: Long,
    @e_2(name = "c") val c: Int,
    @e_2(name = "d") val d: String
)
