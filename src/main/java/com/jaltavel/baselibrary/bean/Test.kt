package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Holds a single non-null Long; data-class equality compares only a.
 */
data class Test(
    @e_2(name = "a") val a: Long
)
