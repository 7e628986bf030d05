package com.jaltavel.baselibrary.bean

/**
 * 关键词搜索参数
 */
data class EmoteSearchReq (
    /**
     * 用户ID
     */
    val userId: Long,
    /**
     * 关键词
     */
    val keyword: String,

    /**
     * 页数
     */
    val page: Int,

    /**
     * 每页数量
     */
    val num: Int
)
