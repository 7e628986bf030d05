/*
 * Pairs a Long goodId with a count under JSON keys a and b.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class GoodRequest(
    @Json(name = "a") val goodId: Long,
    @Json(name = "b") val count: Int
)
