package com.jaltavel.baselibrary.bean

import annotation.FieldName

/**
 * Only a and b carry a FieldName; giftId has none and may be null.
 */
data class RedDotRequest(
    /**
     * 当前用户ID
     */
    @FieldName(name = "a")
    val a : Long,
    /**
     * 随机数
     */
    @FieldName(name = "b")
    val b : Long,
    val giftId:Long?
)
