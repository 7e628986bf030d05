package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * 系统秘书
 */
data class SystemSecretaryRes(
    @e_2(name = "msgTitle")
    var msgTitle: String,
    @e_2(name = "msgContent")
    var msgContent: String,
    @e_2(name = "msgReceiveUserId")
    var msgReceiveUserId: Long,
    @e_2(name = "highlightText")
    var highlightText: MutableList<String?>,
    @e_2(name = "highlightTextMap")
    var highlightTextMap: Map<String, String>,
    @e_2(name = "imgJumpUrl")
    var imgJumpUrl: String,
    @e_2(name = "imgUrl")
    var imgUrl: String,
    // serialized under the "msg" key
    @e_2(name = "msg")
    var targetUsername: String,
    @e_2(name = "msgId")
    var msgId: Long,
    @e_2(name = "timeStamp")
    var timeStamp: Long,
    @e_2(name = "isRead")
    var isRead: Boolean
)
