package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * 周通话明细数据模型
 */
data class WeekCallDetailBean(
    @e_2(name = "a") val a: String,
    @e_2(name = "b") val b: String,
    @e_2(name = "c") val c: Int,
    @e_2(name = "d") val d: String,
    @e_2(name = "e") val e: String,
    @e_2(name = "f") val f: String,
    @e_2(name = "g") val g: Int,
    @e_2(name = "h") val h: String,
    @e_2(name = "i") val i: Int,
    @e_2(name = "j") val j: Int
)
