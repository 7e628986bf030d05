/*
 * Moshi-mapped match message: order id and CMD strings, an int type and price, plus the user's id,
 * nickname and head image.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Each JSON key equals its property name, and CMD keeps its capitals.
 */
data class matchMsg(
    @Json(name = "orderId") val orderId: String,
    @Json(name = "CMD") val CMD: String,
    @Json(name = "type") val type: Int,
    @Json(name = "userId") val userId: Long,
    @Json(name = "price") val price: Int,
    @Json(name = "nickname") val nickname: String,
    @Json(name = "headImage") val headImage: String
)
