package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * a and b may be null, so callers must handle null, not just empty lists.
 */
data class HomeTabObjectList(
    @e_2(name = "a") val a: List<HomeTabObject>?,
    @e_2(name = "b") var b: List<SiftInfo>?,
    @e_2(name = "c") var c: Boolean
)
