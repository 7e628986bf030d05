/*
 * Moshi request for one page for a user, with type and sort codes written under JSON keys "a" to
 * "e".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class DynamicMineRequest(
    @Json(name = "a") val userId: Long,
    @Json(name = "b") val pageNum: Int,
    @Json(name = "c") val pageSize: Int,
    @Json(name = "d") val type: Int,
    @Json(name = "e") val sortType: Int
)
