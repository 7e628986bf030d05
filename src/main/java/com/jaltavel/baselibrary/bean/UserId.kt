/*
 * Wraps a single Long id under the JSON key a.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class UserId(
    @Json(name = "a") val value: Long
)
