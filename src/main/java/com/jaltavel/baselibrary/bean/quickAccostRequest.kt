/*
 * Request holding a Long under key a and an Int under key b, both reassignable.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class quickAccostRequest(
    @Json(name = "a") var a: Long,
    @Json(name = "b") var b: Int
)
