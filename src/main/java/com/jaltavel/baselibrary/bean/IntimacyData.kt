package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Only userId gets a single-letter @Json name. The other names repeat the property names.
 */
data class IntimacyData(
    @Json(name = "a")
    val userId: Long,
    @Json(name = "userPayGold")
    val userPayGold: Long,
    @Json(name = "guardInfo")
    val guardInfo: GuardInfo,
    @Json(name = "guardLogo")
    val guardLogo: Boolean
)
