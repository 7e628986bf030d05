/*
 * Moshi binds JSON keys a through d; only c is var, so it alone can change after parsing.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class HomeTabObject(
    @Json(name = "a") val a: Int,
    @Json(name = "b") val b: String,
    @Json(name = "c") var c: Int,
    @Json(name = "d") val d: Boolean
)
