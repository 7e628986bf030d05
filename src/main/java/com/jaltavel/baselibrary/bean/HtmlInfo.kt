package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * The first ten properties are non-null Strings, so construction requires all ten. Only the last
 * five accept null. Each e_2 name repeats its property name exactly.
 */
data class HtmlInfo(
    @e_2(name = "incomeUrl") val incomeUrl: String,
    @e_2(name = "payH5") val payH5: String,
    @e_2(name = "goldLog") val goldLog: String,
    @e_2(name = "payRecord") val payRecord: String,
    @e_2(name = "inviteH5") val inviteH5: String,
    @e_2(name = "helpCenter") val helpCenter: String,
    @e_2(name = "videoConver") val videoConver: String,
    @e_2(name = "qualityGoddessUrl") val qualityGoddessUrl: String,
    @e_2(name = "logoutH5") val logoutH5: String,
    @e_2(name = "superUserV2") val superUserV2: String,
    @e_2(name = "personalInfoOfProctol") val personalInfoOfProctol: String?,
    @e_2(name = "infoSharingOfProctol") val infoSharingOfProctol: String?,
    @e_2(name = "selfIntraditionExample") val selfIntraditionExample: String?,
    @e_2(name = "userLevPageUrl") val userLevPageUrl: String?,
    @e_2(name = "communityConvention") val communityConvention: String?
)
