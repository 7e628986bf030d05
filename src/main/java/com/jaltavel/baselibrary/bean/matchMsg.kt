package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * CMD is upper case in both places; userId is Long, while type and price are Int.
 */
data class matchMsg(
    @e_2(name = "orderId") val orderId: String,
    @e_2(name = "CMD") val CMD: String,
    @e_2(name = "type") val type: Int,
    @e_2(name = "userId") val userId: Long,
    @e_2(name = "price") val price: Int,
    @e_2(name = "nickname") val nickname: String,
    @e_2(name = "headImage") val headImage: String
)
