/*
 * Moshi model holding one user id, a list of user ids and text content under keys a to c.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class sendchatupHttpResult(
    @Json(name = "a") val userId: Long,
    @Json(name = "b") val userIds: List<Long>,
    @Json(name = "c") val content: String
)
