/*
 * Request body for a paged guardian query, giving a user id, a guardian id and a page number.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class GuardianRequest(
    @Json(name = "a")                                      val userId: Long,
    @Json(name = "b")                                      val guardianId: Long,
    @Json(name = "c")                                      val page: Int
)
