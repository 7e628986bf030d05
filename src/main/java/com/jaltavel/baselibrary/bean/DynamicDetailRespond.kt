package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

// 响应体: a the author, b the dynamic, c the comments, d the comment total (named by the answer's
// keys, which the Gson converter reads by name)
data class DynamicDetailRespond(
    @Json(name = "a") val a: DynamicDetailUserInfo?,
    @Json(name = "b") val b: DynamicDetailDynamicInfo?,
    @Json(name = "c") val c: List<DynamicDetailCommentInfo>?,
    @Json(name = "d") val d: Int
)
