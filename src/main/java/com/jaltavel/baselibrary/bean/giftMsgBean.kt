package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * voiceUrl and tagUserId carry the @Json names actionState and callType, so renaming them never
 * changes those names.
 */
data class giftMsgBean(
    @Json(name = "actionState") val voiceUrl: Int,
    @Json(name = "callType") val tagUserId: Int,
    @Json(name = "duration") val duration: String,
    @Json(name = "requestUser") val requestUser: String,
    @Json(name = "roomId") val roomId: Int,
    @Json(name = "videoGift") val videoGift: String,
    @Json(name = "businessID") val businessID: String
) {
}
