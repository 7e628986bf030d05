package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Each property carries an e_2 name identical to its own name.
 */
data class UploadPersonImage(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: Int,
    @e_2(name = "c") val c: String
)
