package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * Keys "a" to "e" are fixed by annotation, so reordering properties keeps the wire format.
 */
data class DynamicMineRequest(
    @JsonName(name = "a") val userId: Long,
    @JsonName(name = "b") val pageNum: Int,
    @JsonName(name = "c") val pageSize: Int,
    @JsonName(name = "d") val type: Int,
    @JsonName(name = "e") val sortType: Int
)
