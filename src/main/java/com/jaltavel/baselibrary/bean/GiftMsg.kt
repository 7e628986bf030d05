package com.jaltavel.baselibrary.bean

/**
 * @Description:聊天消息里的礼物
 */
data class GiftMsg(
    val giftId: Long,
    val giftName: String,
    var giftNum: Int,
    val senderId: String,
    val senderLog: String,
    val groupId: String?,
    val userId: String?,
    val senderName: String,
    val giftType: Int,
    val giftUrl: String,
    val userLv: Int,
    val userAvatarLv: Int,
    val key: String,
    val userInLiveType: Int,
    val sendtype: Int,
    val giftPrice: String,
    val aimsName: String,
    val earnings: String,
    var isMoHoo: Boolean = false,
    var moHooId: Long = 0,
    var isProp: Boolean = false,//是否是道具礼物
    var avatar: String = "",
    var isOverSend: Boolean = false,


    var sendGiftUserList: MutableList<FamilyGiftUser>? = null,
)
