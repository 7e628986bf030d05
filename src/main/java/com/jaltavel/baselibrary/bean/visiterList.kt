/*
 * Moshi wrapper that pairs a mutable list of visiter entries with two Int values.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class visiterList(
    @Json(name = "a") val a: MutableList<visiter>,
    @Json(name = "b") val b: Int,
    @Json(name = "c") val c: Int,
)
