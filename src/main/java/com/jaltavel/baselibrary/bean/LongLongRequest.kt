/*
 * Moshi request body that pairs two Long values under keys a and b.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class LongLongRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Long
)
