package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Only h, j, k and l are var and can change after construction. All other fields stay fixed.
 */
data class visiter(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: String,
    @e_2(name = "c") val c: String,
    @e_2(name = "d") val d: Int,
    @e_2(name = "e") val e: String,
    @e_2(name = "f") val f: String,
    @e_2(name = "g") val g: String,
    @e_2(name = "h") var h: String,
    @e_2(name = "i") val i: Boolean,
    @e_2(name = "j") var j: Boolean,
    @e_2(name = "k") var k: Boolean,
    @e_2(name = "l") var l: String
)
