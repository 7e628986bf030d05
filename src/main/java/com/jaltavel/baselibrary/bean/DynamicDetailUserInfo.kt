package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * userCoverIcon alone lacks an @Json name; it is non-null, unlike nickname and avatar.
 */
data class DynamicDetailUserInfo(
    @Json(name = "a") val userId: Long,
    @Json(name = "b") val nickname: String?,
    @Json(name = "c") val avatar: String?,
    @Json(name = "d") val level: Int,
    @Json(name = "e") val age: Int,
    @Json(name = "f") val verified: Boolean,
    @Json(name = "g") val vip: Boolean,
    @Json(name = "h") val online: Boolean,
    @Json(name = "i") val muted: Boolean,
    val userCoverIcon: String
)
