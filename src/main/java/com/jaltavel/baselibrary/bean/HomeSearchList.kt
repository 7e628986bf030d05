package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Every field is non-null, so an instance always holds a list, though possibly empty.
 */
data class HomeSearchList(
    @e_2(name = "a") val a: List<HomeSearchItem>,
    @e_2(name = "b") val b: Int,
    @e_2(name = "c") val c: Int
)
