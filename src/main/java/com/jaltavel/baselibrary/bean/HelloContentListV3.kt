/*
 * Models a JSON payload of three parallel content groups, each a UserHelloContentVoV3 list with
 * its own count and label, framed by headline, subheadline, caption and footer text.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
/**
 * Moshi reads and writes these fields under the short keys shown, not under the property names.
 */
data class HelloContentListV3(
    @Json(name = "a") val headline: String,
    @Json(name = "b") val subheadline: String,
    @Json(name = "c") val caption: String,
    @Json(name = "a1") val primaryContents: List<UserHelloContentVoV3>,
    @Json(name = "b1") val secondaryContents: List<UserHelloContentVoV3>,
    @Json(name = "c1") val tertiaryContents: List<UserHelloContentVoV3>,
    @Json(name = "a2") val primaryCount: Int,
    @Json(name = "b2") val secondaryCount: Int,
    @Json(name = "c2") val tertiaryCount: Int,
    @Json(name = "a3") val primaryLabel: String,
    @Json(name = "b3") val secondaryLabel: String,
    @Json(name = "c3") val tertiaryLabel: String,
    @Json(name = "d") val footer: String
)
