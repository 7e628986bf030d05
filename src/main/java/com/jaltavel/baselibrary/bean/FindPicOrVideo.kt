package com.jaltavel.baselibrary.bean

import g7.e_2

data class FindPicOrVideo(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: Long,
    @e_2(name = "c") val c: Int
)
