package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
/**
 * Only a and b carry a Json; giftId has none and may be null.
 */
data class RedDotRequest(
    /**
     * 当前用户ID
     */
    @Json(name = "a")
    val a : Long,
    /**
     * 随机数
     */
    @Json(name = "b")
    val b : Long,
    val giftId:Long?
)
