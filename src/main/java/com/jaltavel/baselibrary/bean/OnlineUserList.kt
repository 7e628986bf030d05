package com.jaltavel.baselibrary.bean

import json.JsonName

/** 在线用户列表数据 */
data class OnlineUserList(
    @JsonName(name = "a") val users: List<OnlineUser>,
    @JsonName(name = "b") val page: Int,
    @JsonName(name = "c") val pageSize: Int,
    @JsonName(name = "d") val total: Int
)
