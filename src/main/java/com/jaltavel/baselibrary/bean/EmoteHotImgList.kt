package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * 热门表情列表
 */
data class EmoteHotImgList(
    @JsonName(name = "a")
    var items : List<EmoteHotImgData>?,
)
