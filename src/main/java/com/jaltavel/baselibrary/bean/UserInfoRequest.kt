/*
 * Holds from and to user ids plus a page index, under JSON keys a to c.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class UserInfoRequest(
    @Json(name = "a") val fromUserId: Long,
    @Json(name = "b") val toUserId: Long,
    @Json(name = "c") val pageIndex: Long
)
