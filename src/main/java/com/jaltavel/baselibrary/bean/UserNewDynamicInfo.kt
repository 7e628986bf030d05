/*
 * One entry with an Int type and String content, under keys a and b.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class UserNewDynamicInfo(
    @Json(name = "a") val type: Int,
    @Json(name = "b") val content: String
)
