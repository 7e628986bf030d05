/*
 * Moshi model of one search result with title, subtitle, type and an Int sort order.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class HomeSearchItem(
    @Json(name = "a") val itemId: Long,
    @Json(name = "b") val title: String,
    @Json(name = "c") val subtitle: String,
    @Json(name = "d") val itemType: Int,
    @Json(name = "e") val sortOrder: Int
)
