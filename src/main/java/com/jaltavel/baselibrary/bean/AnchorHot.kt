/*
 * Moshi maps its three fields to the keys "a", "c" and "d"; the key "b" is not used.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class AnchorHot(
    @Json(name = "a") val a: Long,
    @Json(name = "c") val c: Int,
    @Json(name = "d") val d: String
)
