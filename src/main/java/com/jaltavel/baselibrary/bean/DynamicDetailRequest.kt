package com.jaltavel.baselibrary.bean

import g7.e_2

// 请求体
data class DynamicDetailRequest(
    @e_2(name = "a") val userId: Long,
    @e_2(name = "b") val token: String
)
