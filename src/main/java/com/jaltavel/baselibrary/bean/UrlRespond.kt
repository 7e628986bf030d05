package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * No field is tagged "c"; only i, j and k are non-null.
 */
data class UrlRespond(
    @e_2(name = "a") val a: Int?,

    @e_2(name = "b") val b: String?,
    @e_2(name = "d") val d: String?,
    @e_2(name = "e") val e: String?,
    @e_2(name = "f") val f: String?,
    @e_2(name = "g") val g: Int?,
    @e_2(name = "h") val h: String?,
    @e_2(name = "i") val i: String,
    @e_2(name = "j") val j: String,
    @e_2(name = "k") val k: String
)
