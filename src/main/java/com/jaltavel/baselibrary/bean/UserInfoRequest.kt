package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * pageIndex uses Long like the two ids; none have defaults.
 */
data class UserInfoRequest(
    @e_2(name = "a") val fromUserId: Long,
    @e_2(name = "b") val toUserId: Long,
    @e_2(name = "c") val pageIndex: Long
)
