package com.jaltavel.baselibrary.bean

/**
 * 热门表情图片
 */
data class EmoteHotImgData (
    /**
     * 图片id
     */
    val id: String,
    /**
     * 图片url
     */
    val url: String,
    /**
     * 关键词
     */
    val keyword: String,
    /**
     * 宽
     */
    val w:Long,
    /**
     * 高
     */
    val h: Long,
    /**
     * 类型
     */
    val type: Int
)
