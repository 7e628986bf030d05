package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Every field is nullable and mutable, so Boolean b has three states: true, false, null.
 */
data class HomeTopInfo(
    @e_2(name = "a") var a: String?,
    @e_2(name = "b") var b: Boolean?,
    @e_2(name = "c") var c: String?,
    @e_2(name = "d") var d: String?
)
