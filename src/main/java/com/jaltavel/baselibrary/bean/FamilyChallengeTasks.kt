package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Each field has an explicit @Json name equal to its property name; keep those names when renaming
 * properties.
 */
data class FamilyChallengeTasks(
    @Json(name = "taskId") val taskId: Int,
    @Json(name = "taskIcon") val taskIcon: String?,
    @Json(name = "title") val title: String?,
    @Json(name = "content") val content: String?,
    @Json(name = "limitScore") val limitScore: Int,
    @Json(name = "completeScore") val completeScore: Int,
    @Json(name = "status") val status: Int,
    @Json(name = "goldAward") val goldAward: Int,
    @Json(name = "awardNum") val awardNum: Int
)
