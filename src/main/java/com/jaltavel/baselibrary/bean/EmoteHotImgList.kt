package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
/**
 * 热门表情列表
 */
data class EmoteHotImgList(
    @Json(name = "a")
    var items : List<EmoteHotImgData>?,
)
