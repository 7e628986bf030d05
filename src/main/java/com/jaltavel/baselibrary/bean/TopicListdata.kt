package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * a and d are var, so they can change after construction; b may be null.
 */
data class TopicListdata(
    @Json(name = "a")
    var a: Long,
    @Json(name = "b")
    val b: String?,
    @Json(name = "c")
    val c: Int,
    @Json(name = "d")
    var d: Boolean
)
