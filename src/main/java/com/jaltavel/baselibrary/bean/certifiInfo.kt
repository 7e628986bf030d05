package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * authPageEntrance is the only property here without an e_2 annotation and the only nullable one.
 */
data class certifiInfo(
    @e_2(name = "a") val a: String,
    @e_2(name = "b") val b: Int,
    @e_2(name = "c") val c: Int,
    @e_2(name = "d") val d: String,
    @e_2(name = "e") val e: String,
    val authPageEntrance: AuthPageEntrance?,
)
