/*
 * Carries userId, contactName and contactPhone under the short JSON keys a, b and c.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class ChangeContactData (
    @Json(name = "a") val userId: Long,
    @Json(name = "b") val contactName: String,
    @Json(name = "c") val contactPhone: String
)
