package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * 系统秘书
 */
data class SystemSecretaryRes(
    @Json(name = "msgTitle")
    var msgTitle: String,
    @Json(name = "msgContent")
    var msgContent: String,
    @Json(name = "msgReceiveUserId")
    var msgReceiveUserId: Long,
    @Json(name = "highlightText")
    var highlightText: MutableList<String?>,
    @Json(name = "highlightTextMap")
    var highlightTextMap: Map<String, String>,
    @Json(name = "imgJumpUrl")
    var imgJumpUrl: String,
    @Json(name = "imgUrl")
    var imgUrl: String,
    // serialized under the "msg" key
    @Json(name = "msg")
    var targetUsername: String,
    @Json(name = "msgId")
    var msgId: Long,
    @Json(name = "timeStamp")
    var timeStamp: Long,
    @Json(name = "isRead")
    var isRead: Boolean
)
