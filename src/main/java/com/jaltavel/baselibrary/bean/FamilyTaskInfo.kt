package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Only familyChallengeTask has a default (0); every other field, even nullable ones, must be
 * passed. Each annotation name repeats its property name exactly.
 */
data class FamilyTaskInfo(
    @e_2(name = "challengeTaskId")
    val challengeTaskId: Int,
    @e_2(name = "familyScoreDay")
    val familyScoreDay: Int,
    @e_2(name = "familyRankDay")
    val familyRankDay: Long,
    @e_2(name = "familyRankWeek")
    val familyRankWeek: Long,
    @e_2(name = "familyRankTotal")
    val familyRankTotal: Long,
    @e_2(name = "familyChallengeTasks")
    val familyChallengeTasks: List<FamilyChallengeTasks>?,
    @e_2(name = "familyChallengeTaskWeek")
    val familyChallengeTaskWeek: FamilyChallengeTasks?,
    @e_2(name = "familyChallengeTask")
    val familyChallengeTask: Int = 0,
    @e_2(name = "topUserList")
    val topUserList: List<TopUserData>?,
    @e_2(name = "familyTasks")
    val familyTasks: List<FamilyTask>?,
    @e_2(name = "familyRank")
    val familyRank: String?,
    @e_2(name = "familyPersonRank")
    val familyPersonRank: String?,
    @e_2(name = "ruleH5Url")
    val ruleH5Url: String?
)
