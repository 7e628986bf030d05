package com.jaltavel.baselibrary.bean

import json.JsonKey

/**
 * userId goes under key "a" and the id list under "b".
 */
data class sendChatUpUser2(
    @JsonKey("a") val userId: Long,
    @JsonKey("b") val userIds: List<Long>,
)
