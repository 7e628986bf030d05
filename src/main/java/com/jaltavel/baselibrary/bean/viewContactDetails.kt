/*
 * Moshi model holding two non-null strings read from JSON keys a and b.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class viewContactDetails(
    @Json(name = "a") val a: String,
    @Json(name = "b") val b: String,
)
