package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
/** 在线用户列表请求参数 */
data class OnlineUserRequest(
    @Json(name = "a") val uid: Long,
    @Json(name = "b") val type: Int
)
