package com.jaltavel.baselibrary.bean

import json.JsonKey

/**
 * Here extra is non-null and yd_token nullable, the reverse of sendImMessageRequest.
 */
data class sendImMessageRequestYIDUN(
    @JsonKey("a") val fromUserId: Long,
    @JsonKey("b") val toUserId: Long,
    @JsonKey("c") val content: String,
    @JsonKey("d") val extra: String,
    @JsonKey("e") val msgType: Int,
    @JsonKey("f") val sceneType: Int,
    @JsonKey("yd_token") val yd_token: String?
)
