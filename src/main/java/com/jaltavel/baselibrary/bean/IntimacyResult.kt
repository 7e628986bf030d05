package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Only the list a is var, so it can be replaced; b and c stay fixed.
 */
data class IntimacyResult(
    @e_2(name = "a") var a:List<IntimacySub>,
    @e_2(name = "b") val b:Int,
    @e_2(name = "c") val c:Int
)
