package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * List a is nullable, so callers must handle null apart from empty.
 */
data class PersonaDynamicRespondList(
    @e_2(name = "a") val a: List<PersonaDynamicRespond>?,
    @e_2(name = "b") val b: Int,
    @e_2(name = "c") val c: Int,
    @e_2(name = "d") val d: Long,
)
