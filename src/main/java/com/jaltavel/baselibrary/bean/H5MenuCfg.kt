/*
 * Moshi-mapped data class holding six non-null strings, each read from the JSON key of the same
 * name.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class H5MenuCfg(
    @Json(name = "incomeUrl") val incomeUrl: String,
    @Json(name = "payH5") val payH5: String,
    @Json(name = "goldLog") val goldLog: String,
    @Json(name = "payRecord") val payRecord: String,
    @Json(name = "inviteH5") val inviteH5: String,
    @Json(name = "helpCenter") val helpCenter: String
)
