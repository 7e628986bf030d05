package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * The JSON keys a, b and c, not the property names, carry these paging fields.
 */
data class LoveStoryEnterInfoRequest(
    @JsonName(name = "a")
    var userId: Long,

    @JsonName(name = "b")
    var pageNum: Int,

    @JsonName(name = "c")
    var pageSize: Int
)
