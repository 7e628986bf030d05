/*
 * Carries a user id and paging values, which Moshi writes under keys a to c.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class LoveStoryEnterInfoRequest(
    @Json(name = "a")
    var userId: Long,

    @Json(name = "b")
    var pageNum: Int,

    @Json(name = "c")
    var pageSize: Int
)
