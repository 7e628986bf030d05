package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
/**
 * Keys come from Json; b and c are non-null strings, so both are required.
 */
data class Location(
    @Json(name="a")
    val a: Long,
    @Json(name="b")
    val b: String,
    @Json(name="c")
    val c: String
)
