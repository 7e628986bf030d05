package com.jaltavel.baselibrary.bean

/**
 * 心愿礼物响应
 */
data class WishGift(
    val giftList: List<Gift>?,
    val wishThank: List<String>?
)
