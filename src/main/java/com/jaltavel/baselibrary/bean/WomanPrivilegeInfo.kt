package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Woman privilege info; no field has a default, so every value must be supplied.
 */
data class WomanPrivilegeInfo(
    @e_2(name = "a") val a: Boolean,
    @e_2(name = "b") val b: Int,
    @e_2(name = "c") val c: Int,
    @e_2(name = "d") val d: Boolean,
    @e_2(name = "e") val e: Int,
    @e_2(name = "f") val f: Int,
    @e_2(name = "g") val g: List<PrivilegeInfo>
)
