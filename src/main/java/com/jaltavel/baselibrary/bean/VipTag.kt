package com.jaltavel.baselibrary.bean

import json.JsonName

data class VipTag(
    @JsonName(name = "tagTitle")
    val tagTitle: String,
    @JsonName(name = "tagSubtitle")
    val tagSubtitle: String,
    @JsonName(name = "tagIconId")
    val tagIconId: Int
)
