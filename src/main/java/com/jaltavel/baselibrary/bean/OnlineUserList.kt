package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
/** 在线用户列表数据 */
data class OnlineUserList(
    @Json(name = "a") val users: List<OnlineUser>,
    @Json(name = "b") val page: Int,
    @Json(name = "c") val pageSize: Int,
    @Json(name = "d") val total: Int
)
