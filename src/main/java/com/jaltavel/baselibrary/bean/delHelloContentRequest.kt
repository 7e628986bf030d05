package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Here c is an Int, unlike the String c in editHelloContentRequest.
 */
data class delHelloContentRequest(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: String,
    @e_2(name = "c") val c: Int
)
