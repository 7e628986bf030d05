package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Same a:Long, b:Int shape as ReportRequest's first two fields, without c.
 */
data class RequestDataOne(
    @e_2(name = "a") val a:Long,
    @e_2(name = "b") val b:Int,
)
