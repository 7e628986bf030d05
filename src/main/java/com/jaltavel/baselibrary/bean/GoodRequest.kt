package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * goodId is Long while Good.goodId is Int, so it must be widened with toLong().
 */
data class GoodRequest(
    @e_2(name = "a") val goodId: Long,
    @e_2(name = "b") val count: Int
)
