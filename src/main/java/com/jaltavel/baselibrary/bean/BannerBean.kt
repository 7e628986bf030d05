/*
 * Holds six values that Moshi maps from JSON keys with the same names as the properties.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * No parameter has a default, so each construction must supply all six values.
 */
data class BannerBean(
    @Json(name = "img") val img: String,
    @Json(name = "url") val url: String,
    @Json(name = "title") val title: String,
    @Json(name = "expireTime") val expireTime: String,
    @Json(name = "jumpType") val jumpType: Int,
    @Json(name = "halfStatus") val halfStatus: Int
)
