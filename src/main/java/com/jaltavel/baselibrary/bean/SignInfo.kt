package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * No field has a default or is nullable, so all six must be supplied.
 */
data class SignInfo(
    @e_2(name = "a") val a: Boolean,
    @e_2(name = "b") val b: List<String>,
    @e_2(name = "c") val c: Int,
    @e_2(name = "d") val d: Boolean,
    @e_2(name = "e") val e: String,
    @e_2(name = "f") val f: String
)
