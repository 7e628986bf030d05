package com.jaltavel.baselibrary.bean

/**
 * 多媒体资源加载集合
 */
data class AppResLoad (
    val broadcastResources: MutableList<AppResLoadRes>?, // 广播资源
    val imClearDay: Int,
    val imClearIntimacy: Int,
    val wishStatus: Int,
    val chatResourceList: List<ChatResource>? = null
)
