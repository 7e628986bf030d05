package com.jaltavel.baselibrary.bean

/**
 * Property names are the JSON keys sent by the server.
 */
data class SystemNotice(
    val a: Int,
    val b: String,
    val c: String,
    val d: String,
    val e: String
)
