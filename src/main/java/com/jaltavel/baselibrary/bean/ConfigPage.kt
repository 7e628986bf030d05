package com.jaltavel.baselibrary.bean

/**
 * pageSwitch decides whether this tab is shown; icon, name and url are required.
 */
data class ConfigPage(
    val icon: String,  // 图标
    val name: String,  // tab名
    val url: String,   // 跳转地址
    val pageSwitch: Boolean   // 是否展示
)
