/*
 * Moshi-mapped pair of a Long under key "a" and an Int under key "b".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class HelloCfgReq(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Int,
)
