package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Only a to d can be reassigned after construction; e to i stay fixed.
 */
data class SettingInfo(
    @e_2(name = "a") var a: Int,
    @e_2(name = "b") var b: Int,
    @e_2(name = "c") var c: Int,
    @e_2(name = "d") var d: Int,
    @e_2(name = "e") val e: Int,
    @e_2(name = "f") val f: String,
    @e_2(name = "g") val g: String,
    @e_2(name = "h") val h: Int,
    @e_2(name = "i") val i: Int
)
