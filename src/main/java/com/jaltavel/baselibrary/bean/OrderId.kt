/*
 * Wraps a single non-null String, bound by Moshi to JSON key a.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class OrderId(
    @Json(name = "a") val a: String
)
