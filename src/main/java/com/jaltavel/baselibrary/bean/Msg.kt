package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * T is erased on the JVM, so a Msg instance does not record its payload's type.
 */
data class Msg<T>(
    @e_2(name = "type")
    val type: Int,
    @e_2(name = "data")
    val data: T
)
