package com.jaltavel.baselibrary.bean

/**
 * Property names are the JSON keys sent by the server.
 */
data class SystemMsgResponse(
    val a: IntArray,
    val b: String,
    val c: Long,
    val d: String
)
