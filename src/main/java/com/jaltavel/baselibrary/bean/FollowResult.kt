/*
 * Maps JSON keys "a" (Int), "b" (String) and "c", which is the only nullable field.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class FollowResult(
    @Json(name = "a")
    var a: Int,
    @Json(name = "b")
    var b: String,
    @Json(name = "c")
    val c: String?,
)
