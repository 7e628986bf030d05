/*
 * Moshi JSON model holding two Longs, an Int and a String.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class VideoCall2(
    @Json(name = "a")
    val a: Long,
    @Json(name = "b")
    val b: Long,
    @Json(name = "c")
    val c: Int,
    @Json(name = "d")
    val d: String,
)
