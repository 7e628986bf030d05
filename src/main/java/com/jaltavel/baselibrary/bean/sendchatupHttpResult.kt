package com.jaltavel.baselibrary.bean

import json.JsonKey

/**
 * Same "a"/"b" keys as sendChatUpUser2, plus content under "c".
 */
data class sendchatupHttpResult(
    @JsonKey("a") val userId: Long,
    @JsonKey("b") val userIds: List<Long>,
    @JsonKey("c") val content: String
)
