/*
 * Moshi-mapped record with keys a, b, e and f; only e is nullable, and a and b are mutable.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class PaiResult(
    @Json(name = "a") var a: Int,
    @Json(name = "b") var b: String,
    @Json(name = "e") val e: String?,
    @Json(name = "f") val f: Int
)
