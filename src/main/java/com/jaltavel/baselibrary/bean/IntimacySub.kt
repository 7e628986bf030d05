package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Data-class equality compares all four fields, including both strings.
 */
data class IntimacySub(
    @e_2(name = "a") val a:Int,
    @e_2(name = "b") val b:String,
    @e_2(name = "c") val c:Int,
    @e_2(name = "d") val d:String
)
