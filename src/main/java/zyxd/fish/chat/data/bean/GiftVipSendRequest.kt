package zyxd.fish.chat.data.bean

/**
 * 礼物相关接口
 */
data class GiftVipSendRequest(val id: Int, val type: Int, val targetUser: Long)
