/*
 * Describes one medal for a user. tagUser is nullable, so callers must check it before use.
 */
package com.jaltavel.baselibrary.bean

data class GetMedal(
    val userId: Long,
    val img: String,
    val name: String,
    val desc: String,
    val ownershipRatio: String,
    val medalAchieveNum: Int,
    val tagUser: GetMedalUser?
)
