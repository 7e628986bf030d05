package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * balance is the only field without a default, so every construction must supply it. The last two
 * lists carry no e_2 name but still count in equals and hashCode.
 */
data class Gold(
    @e_2(name = "a") val userId: Long = 0,
    @e_2(name = "b") val amount: Int = 0,
    @e_2(name = "c") val type: Int = 0,
    @e_2(name = "d") val status: Int = 0,
    @e_2(name = "e") val level: Int = 0,
    @e_2(name = "f") var balance: Long,
    @e_2(name = "g") val giftName: String? = null,
    @e_2(name = "h") val giftBean: GiftBean? = null,
    @e_2(name = "i") val giftCount: Int? = null,
    @e_2(name = "j") val giftIcon: String? = null,
    @e_2(name = "k") val giftEffect: String? = null,
    @e_2(name = "l") val mohooGift: MoHooGift? = null,
    @e_2(name = "m") val message: String? = null,

    var sendGiftUserList: List<FamilyGiftUser>? = null,
    var successUsers: List<Long>? = null
)
