package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Both fields are read-only Longs; copy() gives a changed instance.
 */
data class AddBlack(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: Long
)
