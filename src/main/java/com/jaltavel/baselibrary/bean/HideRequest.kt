/*
 * Moshi request body pairing two Long ids with an Int kind.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class HideRequest(
    @Json(name = "a") val firstId: Long,
    @Json(name = "b") val secondId: Long,
    @Json(name = "c") val kind: Int
)
