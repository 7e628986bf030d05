/*
 * Moshi model wrapping one String under the JSON key a.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class VideoComeReportRes(
    @Json(name = "a") val a: String
)
