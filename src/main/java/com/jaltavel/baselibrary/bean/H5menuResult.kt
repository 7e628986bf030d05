package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Its single non-null Long is the only value compared by equals and hashCode.
 */
data class H5menuResult(
    @e_2(name = "a") val a: Long
)
