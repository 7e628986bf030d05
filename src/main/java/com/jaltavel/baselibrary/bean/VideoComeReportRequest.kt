/*
 * Moshi model repeating VideoCall2's a, b and c keys and types, without d.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class VideoComeReportRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Long,
    @Json(name = "c") val c: Int,
)
