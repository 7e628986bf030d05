package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Same field layout as HelloCfgReq, but a distinct type, so instances of the two never compare
 * equal.
 */
data class HelloContentAdviceListRequest(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: Int,
)
