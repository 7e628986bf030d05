/*
 * Both lists are nullable after parsing, and b and c are var, so callers can replace them.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class HomeTabObjectList(
    @Json(name = "a") val a: List<HomeTabObject>?,
    @Json(name = "b") var b: List<SiftInfo>?,
    @Json(name = "c") var c: Boolean
)
