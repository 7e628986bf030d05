package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

// 响应体
data class DynamicDetailRespond(
    @Json(name = "a") val userInfo: DynamicDetailUserInfo?,
    @Json(name = "b") val dynamicInfo: DynamicDetailDynamicInfo?,
    @Json(name = "c") val comments: List<DynamicDetailCommentInfo>?,
    @Json(name = "d") val commentTotal: Int
)
