package com.jaltavel.baselibrary.bean

import json.JsonKey

/**
 * Adds keys "d" through "g" to sendchatupHttpResult's; every field is non-null.
 */
data class sendchatupHttpResultV2(
    @JsonKey("a") val userId: Long,
    @JsonKey("b") val userIds: List<Long>,
    @JsonKey("c") val content: String,
    @JsonKey("d") val extra: String,
    @JsonKey("e") val msgType: Int,
    @JsonKey("f") val enabled: Boolean,
    @JsonKey("g") val reason: String
)
