package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * All three fields are required; none has a default or accepts null.
 */
data class MyDressEditRequest(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: String,
    @e_2(name = "c") val c: String,
)
