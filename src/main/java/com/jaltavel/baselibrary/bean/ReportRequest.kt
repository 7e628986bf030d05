package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Each e_2 name repeats its property name; keep them matched when renaming.
 */
data class ReportRequest(
    @e_2(name = "a") val a:Long,
    @e_2(name = "b") val b:Int,
    @e_2(name = "c") val c:Int
    )
