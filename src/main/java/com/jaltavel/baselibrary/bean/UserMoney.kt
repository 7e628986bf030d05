/*
 * Groups a user's balances, limits, status flags and tags for Moshi, mostly under the one-letter
 * JSON keys a to q.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * No parameter has a default, so each must be given; only visitorName uses its full name as its
 * JSON key, and the five var fields m to q can change after construction.
 */
data class UserMoney(
    @Json(name = "a") val balance: Long,
    @Json(name = "b") val income: Long,
    @Json(name = "c") val coins: Int,
    @Json(name = "d") val gems: Int,
    @Json(name = "e") val points: Int,
    @Json(name = "f") val vip: Boolean,
    @Json(name = "g") val lastPayTime: Long,
    @Json(name = "h") val nickname: String,
    @Json(name = "i") val certified: Boolean,
    @Json(name = "j") val banned: Boolean,
    @Json(name = "k") val rank: Int,
    @Json(name = "l") val tags: List<String>,
    @Json(name = "visitorName") val visitorName: String,
    @Json(name = "m") var frozenBalance: Long,
    @Json(name = "n") var totalIncome: Long,
    @Json(name = "o") var totalExpense: Long,
    @Json(name = "p") var dailyLimit: Int,
    @Json(name = "q") var monthlyLimit: Int
)
