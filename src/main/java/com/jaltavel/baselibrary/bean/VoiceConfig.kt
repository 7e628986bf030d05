package com.jaltavel.baselibrary.bean

/**
 * Immutable; data class equality and copy cover every field, including configId.
 */
data class VoiceConfig(
    val configId: Long,
    val type: Int,//类型
    val color: Int,//颜色
    val singer: String,//歌手名称
    val content: String,//歌词
    val title: String//歌名
)
