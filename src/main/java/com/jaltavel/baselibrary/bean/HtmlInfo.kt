package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * The first ten properties are non-null Strings, so construction requires all ten. Only the last
 * five accept null. Each @Json name repeats its property name exactly.
 */
data class HtmlInfo(
    @Json(name = "incomeUrl") val incomeUrl: String,
    @Json(name = "payH5") val payH5: String,
    @Json(name = "goldLog") val goldLog: String,
    @Json(name = "payRecord") val payRecord: String,
    @Json(name = "inviteH5") val inviteH5: String,
    @Json(name = "helpCenter") val helpCenter: String,
    @Json(name = "videoConver") val videoConver: String,
    @Json(name = "qualityGoddessUrl") val qualityGoddessUrl: String,
    @Json(name = "logoutH5") val logoutH5: String,
    @Json(name = "superUserV2") val superUserV2: String,
    @Json(name = "personalInfoOfProctol") val personalInfoOfProctol: String?,
    @Json(name = "infoSharingOfProctol") val infoSharingOfProctol: String?,
    @Json(name = "selfIntraditionExample") val selfIntraditionExample: String?,
    @Json(name = "userLevPageUrl") val userLevPageUrl: String?,
    @Json(name = "communityConvention") val communityConvention: String?
)
