/*
 * Maps JSON keys "a" (Long), "b" (Long list) and "c" (string, default empty).
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class Follow(
    @Json(name = "a")
    val a: Long,
    @Json(name = "b")
    val b: List<Long>,
    @Json(name = "c")
    val c: String = "",
)
