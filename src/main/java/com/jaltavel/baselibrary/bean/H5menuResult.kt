/*
 * Moshi-mapped holder for a single Long read from JSON key "a".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class H5menuResult(
    @Json(name = "a") val a: Long
)
