package com.jaltavel.baselibrary.bean

/**
 * 功能：点赞推送
 */
data class DynamicLikePush(
    val tagUserId: Long,
    val content: String,
    val username: String
)
