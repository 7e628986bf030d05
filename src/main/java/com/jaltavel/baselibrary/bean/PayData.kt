package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Single field a is non-null with no default, so callers must supply it.
 */
data class PayData(
    @e_2(name = "a") val a: String,
)
