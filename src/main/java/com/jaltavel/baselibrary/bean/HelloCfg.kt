package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * 快速打招呼内容
 */
data class HelloCfg(
    @Json(name = "a") val a: String,
    @Json(name = "b") val b: Int,
    @Json(name = "c") val c: Int,
)
