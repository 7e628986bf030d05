/*
 * Wraps a list of ReportDetail under JSON key a, plus two integers.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class ReportResult(
    @Json(name = "a") var a:List<ReportDetail>,
    @Json(name = "b") val b:Int,
    @Json(name = "c") val c:Int
)
