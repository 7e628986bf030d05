/*
 * Wraps one page of QuickAccostUserManBean entries with paging fields, each under a one-letter
 * JSON key; the user list sits under c.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class QuickAccostUserManResult(
    @Json(name = "a") val requestId: String,
    @Json(name = "b") val message: String,
    @Json(name = "c") val users: List<QuickAccostUserManBean>,
    @Json(name = "d") val totalCount: Int,
    @Json(name = "e") val cursor: String,
    @Json(name = "f") val nextPage: String
)
