package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Each field has an explicit e_2 name equal to its property name; keep those names when renaming
 * properties.
 */
data class FamilyChallengeTasks(
    @e_2(name = "taskId") val taskId: Int,
    @e_2(name = "taskIcon") val taskIcon: String?,
    @e_2(name = "title") val title: String?,
    @e_2(name = "content") val content: String?,
    @e_2(name = "limitScore") val limitScore: Int,
    @e_2(name = "completeScore") val completeScore: Int,
    @e_2(name = "status") val status: Int,
    @e_2(name = "goldAward") val goldAward: Int,
    @e_2(name = "awardNum") val awardNum: Int
)
