package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * voiceUrl and tagUserId carry the e_2 names actionState and callType, so renaming them never
 * changes those names.
 */
data class giftMsgBean(
    @e_2(name = "actionState") val voiceUrl: Int,
    @e_2(name = "callType") val tagUserId: Int,
    @e_2(name = "duration") val duration: String,
    @e_2(name = "requestUser") val requestUser: String,
    @e_2(name = "roomId") val roomId: Int,
    @e_2(name = "videoGift") val videoGift: String,
    @e_2(name = "businessID") val businessID: String
) {
}
