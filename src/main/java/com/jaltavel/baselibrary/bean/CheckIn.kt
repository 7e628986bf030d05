/*
 * Reports today's check-in state, the checked-in date strings, streak length and whether the
 * reward was claimed.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class CheckIn(
    @Json(name = "a") val signedToday: Boolean,
    @Json(name = "b") val dates: List<String>,
    @Json(name = "c") val streakDays: Int,
    @Json(name = "d") val rewardClaimed: Boolean
)
