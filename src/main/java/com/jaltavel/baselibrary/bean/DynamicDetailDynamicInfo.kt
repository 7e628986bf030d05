package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * @Json names run "a" to "r" in declaration order; a new property would take "s". Only subtitle, the
 * media URLs and the three lists are nullable.
 */
data class DynamicDetailDynamicInfo(
    @Json(name = "a") val title: String,
    @Json(name = "b") val subtitle: String?,
    @Json(name = "c") val content: String,
    @Json(name = "d") val createTime: String,
    @Json(name = "e") val location: String,
    @Json(name = "f") val updateTime: String,
    @Json(name = "g") val likeCount: Int,
    @Json(name = "h") val liked: Boolean,
    @Json(name = "i") val commentCount: Int,
    @Json(name = "j") val videoUrl: String?,
    @Json(name = "k") val coverUrl: String?,
    @Json(name = "l") val imageUrls: List<String>?,
    @Json(name = "m") val tags: List<String>?,
    @Json(name = "n") val topics: List<TopicSquareData>?,
    @Json(name = "o") val shareCount: Int,
    @Json(name = "p") val viewCount: Int,
    @Json(name = "q") val followed: Boolean,
    @Json(name = "r") val collected: Boolean
)
