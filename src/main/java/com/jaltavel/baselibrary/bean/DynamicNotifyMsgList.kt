package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * messages may be null, so callers must handle a page with no list.
 */
data class DynamicNotifyMsgList(
    @JsonName(name = "a") val messages: List<DynamicNotifyMsg>?,
    @JsonName(name = "b") val pageNum: Int,
    @JsonName(name = "c") val pageSize: Int,
    @JsonName(name = "d") val total: Int
)
