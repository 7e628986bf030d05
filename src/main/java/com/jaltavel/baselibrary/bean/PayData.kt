/*
 * Moshi maps this single string field to and from JSON key "a".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class PayData(
    @Json(name = "a") val a: String,
)
