package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Every field is a non-null var, so values can change after construction.
 */
data class ImQuestionRequest(
    @e_2(name = "a") var a: Long,
    @e_2(name = "b") var b: Long,
    @e_2(name = "c") var c: Int,
    @e_2(name = "d") var d: String,
    @e_2(name = "e") var e: String,
    @e_2(name = "f") var f: Int,
)
