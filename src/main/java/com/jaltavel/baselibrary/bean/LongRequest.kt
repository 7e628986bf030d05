/*
 * Moshi model wrapping a single Long serialized under JSON key "a".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class LongRequest(
    @Json(name = "a") val a: Long
)
