package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Seven required fields; generated equals and hashCode cover every one.
 */
data class AliSdkRequest(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: String,
    @e_2(name = "c") val c: Int,
    @e_2(name = "d") val d: String,
    @e_2(name = "e") val e: String,
    @e_2(name = "f") val f: String,
    @e_2(name = "g") val g: String
)
