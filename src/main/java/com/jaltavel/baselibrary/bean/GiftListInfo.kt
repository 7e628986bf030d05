package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
/**
 * luckyGifts and giftList are both bound to JSON key d. propPackage has no Json mapping,
 * unlike every other field.
 */
data class GiftListInfo(
    @Json(name = "a")
    var page: Int,
    @Json(name = "b")
    var hotGifts: List<Gift>?,
    @Json(name = "c")
    var newGifts: List<Gift>?,
    @Json(name = "d")
    var luckyGifts: List<Gift>?,
    @Json(name = "d")
    var giftList: List<Gift>?,
    @Json(name = "e")
    val version: Long,
    @Json(name = "f")
    val title: String,
    @Json(name = "g")
    val vipGifts: List<GiftVip>?,
    @Json(name = "h")
    val backpackGifts: List<GiftBackpacker>?,
    val propPackage: List<GiftBackpacker>?
)
