/*
 * Moshi model of a search entry: id, keyword and type.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class HomeSearch(
    @Json(name = "a") val searchId: Long,
    @Json(name = "b") val keyword: String,
    @Json(name = "c") val searchType: Int
)
