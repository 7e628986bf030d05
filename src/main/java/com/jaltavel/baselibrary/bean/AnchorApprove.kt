package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Same field types as Admin, but never equal to an Admin instance.
 */
data class AnchorApprove(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: String,
    @e_2(name = "c") val c: String
)
