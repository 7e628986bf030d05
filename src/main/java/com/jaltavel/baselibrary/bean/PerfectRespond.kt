package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Both fields are non-null. Unlike most fields, authTag's key is a full word.
 */
data class PerfectRespond(
    @e_2(name = "a") val a: String,
    @e_2(name = "authTag") val authTag: Int
)
