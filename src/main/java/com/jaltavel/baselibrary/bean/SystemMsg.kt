package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * body may be null and can be reassigned; type falls back to its default.
 */
data class SystemMsg(
    @e_2(name = "body") var body: SystemMsgDataBody?,
    @e_2(name = "type") val type: String="",
)
