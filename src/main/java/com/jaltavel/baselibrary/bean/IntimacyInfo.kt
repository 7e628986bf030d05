package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * The @Json names run from a to d in declaration order.
 */
data class IntimacyInfo(
    @Json(name = "a")
    val userId: Long,
    @Json(name = "b")
    val tagUserId: Long,
    @Json(name = "c")
    val intimacy: Long,
    @Json(name = "d")
    val nextIntimacy: Long
)
