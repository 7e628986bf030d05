package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Property names mirror their e_2 short keys; keep both identical when editing.
 */
data class IntimacyRequest(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b:Long
)
