/*
 * Moshi-mapped record; c is typed Any, so it takes any JSON value, and only e can be reassigned.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class OrderResponds(
    @Json(name = "a") val a:Long,
    @Json(name = "b") val  b: Long,
    @Json(name = "c") val c:Any,
    @Json(name = "d") val d: Int,
    @Json(name = "e") var e: Boolean,
)
