package com.jaltavel.baselibrary.bean

import d7.e_2

/**
 * Each device identifier may be null when it is unavailable.
 */
data class StartAppReq(
    @e_2(name = "a") val a: Long,
    @e_2(name = "imei") val imei: String?,
    @e_2(name = "oaid") val oaid: String?,
    @e_2(name = "androidId") val androidId: String?,
)
