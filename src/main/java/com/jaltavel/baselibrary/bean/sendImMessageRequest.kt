package com.jaltavel.baselibrary.bean

import json.JsonKey

/**
 * Only yd_token keeps its own name as key; extra may be null.
 */
data class sendImMessageRequest(
    @JsonKey("a") val fromUserId: Long,
    @JsonKey("b") val toUserId: Long,
    @JsonKey("c") val content: String,
    @JsonKey("d") val extra: String?,
    @JsonKey("e") val msgType: Int,
    @JsonKey("yd_token") val yd_token:String,
)
