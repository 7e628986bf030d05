/*
 * Moshi response holding two non-null strings under JSON keys "a" and "b".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class ContactRespond(
    @Json(name = "a") val a: String,
    @Json(name = "b") val b: String,
)
