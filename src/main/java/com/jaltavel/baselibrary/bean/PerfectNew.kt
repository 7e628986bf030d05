package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Repeats Perfect's six fields, then adds a1 and nullable yd_token and deviceId.
 */
data class PerfectNew(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: String,
    @e_2(name = "c") val c: String,
    @e_2(name = "d") val d: Int,
    @e_2(name = "e") val e: String,
    @e_2(name = "f") val f: String,
    @e_2(name = "a1") val a1: Int,
    @e_2(name = "yd_token") val yd_token: String?,
    @e_2(name = "deviceId") val deviceId: String?,
)
