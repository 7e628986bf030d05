/*
 * Carries three request values that Moshi serializes under keys a, b and c.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class MyDressEditRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: String,
)
