package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * 用户信息请求。
 */
data class RequestUserInfo(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: Long
)
