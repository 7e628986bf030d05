/*
 * Holds a tag's title, subtitle and icon id, with Moshi keys matching the property names.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class VipTag(
    @Json(name = "tagTitle")
    val tagTitle: String,
    @Json(name = "tagSubtitle")
    val tagSubtitle: String,
    @Json(name = "tagIconId")
    val tagIconId: Int
)
