package com.jaltavel.baselibrary.bean

/**
 * 上传日志
 */
data class LogBean(
    val logLevel: String,
    val logTxt: String
)
