/*
 * Moshi reads JSON keys a and b into an Int and a Boolean.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class VideoCallCheckResult(
    @Json(name = "a") val a: Int,
    @Json(name = "b") val b: Boolean,
)
