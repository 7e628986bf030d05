package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Two requests with equal a, b and c compare equal, because data-class equality checks every
 * field.
 */
data class VideoComeReportRequest(
    @e_2("a") val a: Long,
    @e_2("b") val b: Long,
    @e_2("c") val c: Int,
)
