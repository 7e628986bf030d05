package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Each @Json name repeats its property name; keep them matched when renaming.
 */
data class ReportRequest(
    @Json(name = "a") val a:Long,
    @Json(name = "b") val b:Int,
    @Json(name = "c") val c:Int
    )
