/*
 * Moshi reads a count and text from JSON keys "a" and "b".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class DynamicInfo(
    @Json(name = "a") val count: Int,
    @Json(name = "b") val content: String
)
