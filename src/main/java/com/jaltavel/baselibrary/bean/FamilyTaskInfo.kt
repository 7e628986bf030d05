/*
 * Holds a family's task-page data: day, week and total ranks, daily score, challenge tasks, top
 * users, regular tasks and a rule page URL. Moshi's Json annotation binds each property to a JSON
 * key of the same name.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Lists, strings and the weekly challenge task are nullable; only familyChallengeTask has a
 * default, zero.
 */
data class FamilyTaskInfo(
    @Json(name = "challengeTaskId")
    val challengeTaskId: Int,
    @Json(name = "familyScoreDay")
    val familyScoreDay: Int,
    @Json(name = "familyRankDay")
    val familyRankDay: Long,
    @Json(name = "familyRankWeek")
    val familyRankWeek: Long,
    @Json(name = "familyRankTotal")
    val familyRankTotal: Long,
    @Json(name = "familyChallengeTasks")
    val familyChallengeTasks: List<FamilyChallengeTasks>?,
    @Json(name = "familyChallengeTaskWeek")
    val familyChallengeTaskWeek: FamilyChallengeTasks?,
    @Json(name = "familyChallengeTask")
    val familyChallengeTask: Int = 0,
    @Json(name = "topUserList")
    val topUserList: List<TopUserData>?,
    @Json(name = "familyTasks")
    val familyTasks: List<FamilyTask>?,
    @Json(name = "familyRank")
    val familyRank: String?,
    @Json(name = "familyPersonRank")
    val familyPersonRank: String?,
    @Json(name = "ruleH5Url")
    val ruleH5Url: String?
)
