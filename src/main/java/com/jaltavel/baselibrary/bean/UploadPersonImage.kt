package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Each property carries an @Json name identical to its own name.
 */
data class UploadPersonImage(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Int,
    @Json(name = "c") val c: String
)
