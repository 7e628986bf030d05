package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * e_2 names run "a" to "r" in declaration order; a new property would take "s". Only subtitle, the
 * media URLs and the three lists are nullable.
 */
data class DynamicDetailDynamicInfo(
    @e_2(name = "a") val title: String,
    @e_2(name = "b") val subtitle: String?,
    @e_2(name = "c") val content: String,
    @e_2(name = "d") val createTime: String,
    @e_2(name = "e") val location: String,
    @e_2(name = "f") val updateTime: String,
    @e_2(name = "g") val likeCount: Int,
    @e_2(name = "h") val liked: Boolean,
    @e_2(name = "i") val commentCount: Int,
    @e_2(name = "j") val videoUrl: String?,
    @e_2(name = "k") val coverUrl: String?,
    @e_2(name = "l") val imageUrls: List<String>?,
    @e_2(name = "m") val tags: List<String>?,
    @e_2(name = "n") val topics: List<TopicSquareData>?,
    @e_2(name = "o") val shareCount: Int,
    @e_2(name = "p") val viewCount: Int,
    @e_2(name = "q") val followed: Boolean,
    @e_2(name = "r") val collected: Boolean
)
