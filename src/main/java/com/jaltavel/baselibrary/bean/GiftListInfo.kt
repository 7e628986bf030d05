package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * luckyGifts and giftList are both bound to JSON key d. propPackage has no JsonName mapping,
 * unlike every other field.
 */
data class GiftListInfo(
    @JsonName(name = "a")
    var page: Int,
    @JsonName(name = "b")
    var hotGifts: List<Gift>?,
    @JsonName(name = "c")
    var newGifts: List<Gift>?,
    @JsonName(name = "d")
    var luckyGifts: List<Gift>?,
    @JsonName(name = "d")
    var giftList: List<Gift>?,
    @JsonName(name = "e")
    val version: Long,
    @JsonName(name = "f")
    val title: String,
    @JsonName(name = "g")
    val vipGifts: List<GiftVip>?,
    @JsonName(name = "h")
    val backpackGifts: List<GiftBackpacker>?,
    val propPackage: List<GiftBackpacker>?
)
