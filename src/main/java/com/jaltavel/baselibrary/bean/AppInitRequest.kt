/*
 * Its three Moshi-mapped properties are declared var, so they can be reassigned after
 * construction.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class AppInitRequest(
    @Json(name = "a")
    var a: Long,
    @Json(name = "b")
    var b: String,
    @Json(name = "c")
    var c: String
)
