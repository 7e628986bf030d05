package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

// 请求体
data class DynamicDetailRequest(
    @Json(name = "a") val userId: Long,
    @Json(name = "b") val token: String
)
