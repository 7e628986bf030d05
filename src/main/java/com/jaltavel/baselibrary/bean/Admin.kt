package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * All three values are non-null and required, with no defaults.
 */
data class Admin(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: String,
    @e_2(name = "c") val c: String
)
