package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * All three fields are non-null, so every value must be supplied.
 */
data class UrlRequest(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: String,
    @e_2(name = "c") val c: String
)
