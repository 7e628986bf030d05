package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * 事件上报请求
 */
data class EventReportReq(
    @e_2(name = "a") var a: Long,
    @e_2(name = "b") var b: MutableList<EventBean>?,
    @e_2(name = "c") var c: String?,
    @e_2(name = "d") var d: String?,
    @e_2(name = "e") var e: String?
)
