package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Only a is var, so the ReportDetail list can be reassigned after construction.
 */
data class ReportResult(
    @e_2(name = "a") var a:List<ReportDetail>,
    @e_2(name = "b") val b:Int,
    @e_2(name = "c") val c:Int
)
