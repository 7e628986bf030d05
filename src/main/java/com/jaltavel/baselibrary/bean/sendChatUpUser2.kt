/*
 * Moshi model holding one user id and a list of user ids, keys a and b.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class sendChatUpUser2(
    @Json(name = "a") val userId: Long,
    @Json(name = "b") val userIds: List<Long>,
)
