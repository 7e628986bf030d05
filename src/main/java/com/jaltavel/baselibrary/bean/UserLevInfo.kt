/*
 * Level data under JSON keys a to e, and no field has a default.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class UserLevInfo(
    @Json(name = "a") val levelName: String,
    @Json(name = "b") val level: Int,
    @Json(name = "c") val experience: Long,
    @Json(name = "d") val icon: String,
    @Json(name = "e") val description: String
)
