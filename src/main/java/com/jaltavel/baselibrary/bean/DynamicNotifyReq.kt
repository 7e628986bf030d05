/*
 * Moshi paging request for a user, sent under keys "a" to "c".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class DynamicNotifyReq(
    @Json(name = "a") val userId: Long,
    @Json(name = "b") val pageNum: Int,
    @Json(name = "c") val pageSize: Int
)
