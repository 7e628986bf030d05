package com.jaltavel.baselibrary.bean

/**
 * 广播资源
 */
data class AppResLoadRes (
    val broadcastType: Int, // 广播类型
    val url: String, // 广播资源路径
)
