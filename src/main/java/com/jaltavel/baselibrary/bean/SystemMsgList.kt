package com.jaltavel.baselibrary.bean

/**
 * Property names are the JSON keys sent by the server.
 */
data class SystemMsgList(
    val a: List<SystemNotice>
)
