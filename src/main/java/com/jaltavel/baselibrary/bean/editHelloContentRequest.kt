package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Here c is a String, unlike the Int c in delHelloContentRequest.
 */
data class editHelloContentRequest(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: String,
    @e_2(name = "c") val c: String,
    @e_2(name = "d") val d: Int
)
