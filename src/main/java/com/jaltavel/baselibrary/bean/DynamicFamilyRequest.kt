package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * JSON keys here are the full property names, not single letters.
 */
data class DynamicFamilyRequest(
    @JsonName(name = "userId") val userId: Long,
    @JsonName(name = "pageNum") val pageNum: Int,
    @JsonName(name = "pageSize") val pageSize: Int,
    @JsonName(name = "familyId") val familyId: Long
)
