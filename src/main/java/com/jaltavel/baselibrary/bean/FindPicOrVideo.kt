/*
 * Carries two Long values and one Int that Moshi maps to JSON keys a, b and c.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class FindPicOrVideo(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Long,
    @Json(name = "c") val c: Int
)
