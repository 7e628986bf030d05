package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Each property's @Json name is a, b or c, not its Kotlin property name.
 */
data class IntimacyBlackRequest(
    @Json(name = "a") var userId: Long,
    @Json(name = "b") var type: Int,
    @Json(name = "c") var ids: List<String>
)
