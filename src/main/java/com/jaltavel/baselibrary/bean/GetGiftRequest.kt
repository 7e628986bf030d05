package com.jaltavel.baselibrary.bean

//领取礼包入参
data class GetGiftRequest(
    val giftId: Long,
)
