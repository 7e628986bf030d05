package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * 事件上报请求
 */
data class EventReportReq(
    @Json(name = "a") var a: Long,
    @Json(name = "b") var b: MutableList<EventBean>?,
    @Json(name = "c") var c: String?,
    @Json(name = "d") var d: String?,
    @Json(name = "e") var e: String?
)
