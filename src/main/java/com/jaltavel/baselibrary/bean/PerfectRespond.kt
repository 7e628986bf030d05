/*
 * Moshi model pairing a string under key a with an integer authTag.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class PerfectRespond(
    @Json(name = "a") val a: String,
    @Json(name = "authTag") val authTag: Int
)
