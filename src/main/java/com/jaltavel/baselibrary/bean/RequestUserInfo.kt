package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * 用户信息请求。
 */
data class RequestUserInfo(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Long
)
