/*
 * Request body holding one user id, which Moshi's @Json annotation maps to the JSON key "a".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class EditUserDetailRequest(
    @Json(name = "a") val userId: Long
)
