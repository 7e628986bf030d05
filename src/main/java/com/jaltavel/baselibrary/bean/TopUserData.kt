/*
 * Moshi model for one user entry; every field is nullable and defaults to null, so missing keys
 * parse.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class TopUserData(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "icon") val icon: String? = null,
    @Json(name = "score") val score: Int? = null,
    @Json(name = "rank") val rank: Int? = null,
)
