/*
 * One Moshi-read page of DynamicNotifyMsg with paging fields and a total count.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
/**
 * messages may be null, so callers must handle a null list as well as an empty one.
 */
data class DynamicNotifyMsgList(
    @Json(name = "a") val messages: List<DynamicNotifyMsg>?,
    @Json(name = "b") val pageNum: Int,
    @Json(name = "c") val pageSize: Int,
    @Json(name = "d") val total: Int
)
