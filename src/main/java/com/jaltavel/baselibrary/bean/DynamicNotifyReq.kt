package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * Serialised as keys a, b and c, whatever the properties are named.
 */
data class DynamicNotifyReq(
    @JsonName(name = "a") val userId: Long,
    @JsonName(name = "b") val pageNum: Int,
    @JsonName(name = "c") val pageSize: Int
)
