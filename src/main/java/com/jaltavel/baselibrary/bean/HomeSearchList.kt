/*
 * Moshi binds JSON keys a, b and c to a HomeSearchItem list and two Ints.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class HomeSearchList(
    @Json(name = "a") val a: List<HomeSearchItem>,
    @Json(name = "b") val b: Int,
    @Json(name = "c") val c: Int
)
