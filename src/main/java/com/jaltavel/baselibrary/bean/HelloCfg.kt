package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * 快速打招呼内容
 */
data class HelloCfg(
    @e_2(name = "a") val a: String,
    @e_2(name = "b") val b: Int,
    @e_2(name = "c") val c: Int,
)
