/*
 * Carries two Long values that Moshi maps to JSON keys "a" and "b".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class AddBlack(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Long
)
