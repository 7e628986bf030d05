package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * 家族邀请列表
 */
data class SolsaNexList(
    @Json(name = "intimacy")
    val intimacy:Int,
    @Json(name = "pageNum")
    val pageNum:Int,
    @Json(name = "pageSize")
    val pageSize:Int,
    @Json(name = "list")
    val list:MutableList<SolsaNex>?
)
