package com.jaltavel.baselibrary.bean

import json.JsonName

/** 在线用户列表请求参数 */
data class OnlineUserRequest(
    @JsonName(name = "a") val uid: Long,
    @JsonName(name = "b") val type: Int
)
