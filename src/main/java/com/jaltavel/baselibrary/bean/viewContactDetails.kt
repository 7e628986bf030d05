package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Both strings are non-null and have no defaults, so every instance needs both values.
 */
data class viewContactDetails(
    @e_2(name = "a") val a: String,
    @e_2(name = "b") val b: String,
)
