/*
 * Holds one page of QuickAccostUserbean entries with paging fields; hasMore defaults to false when
 * it is not passed in, and as a var it can be set after parsing.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class QuickAccostUserResult(
    @Json(name = "a") val requestId: String,
    @Json(name = "b") val message: String,
    @Json(name = "c") val users: List<QuickAccostUserbean>,
    @Json(name = "d") val total: Int,
    @Json(name = "e") val cursor: String,
    @Json(name = "f") val nextPage: String,
    @Json(name = "z") var hasMore: Boolean = false // 标记是否有更多数据

)
