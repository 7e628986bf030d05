package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Both fields are var, and equals and hashCode follow their current values.
 */
data class quickAccostRequest(
    @e_2(name = "a") var a: Long,
    @e_2(name = "b") var b: Int
)
