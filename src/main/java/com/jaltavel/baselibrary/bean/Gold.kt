package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * balance is the only field without a default, so every construction must supply it. The last two
 * lists carry no @Json name but still count in equals and hashCode.
 */
data class Gold(
    @Json(name = "a") val userId: Long = 0,
    @Json(name = "b") val amount: Int = 0,
    @Json(name = "c") val type: Int = 0,
    @Json(name = "d") val status: Int = 0,
    @Json(name = "e") val level: Int = 0,
    @Json(name = "f") var balance: Long,
    @Json(name = "g") val giftName: String? = null,
    @Json(name = "h") val giftBean: GiftBean? = null,
    @Json(name = "i") val giftCount: Int? = null,
    @Json(name = "j") val giftIcon: String? = null,
    @Json(name = "k") val giftEffect: String? = null,
    @Json(name = "l") val mohooGift: MoHooGift? = null,
    @Json(name = "m") val message: String? = null,

    var sendGiftUserList: List<FamilyGiftUser>? = null,
    var successUsers: List<Long>? = null
)
