package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Only c is declared var, so it alone can change after construction.
 */
data class HomeTabObject(
    @e_2(name = "a") val a: Int,
    @e_2(name = "b") val b: String,
    @e_2(name = "c") var c: Int,
    @e_2(name = "d") val d: Boolean
)
