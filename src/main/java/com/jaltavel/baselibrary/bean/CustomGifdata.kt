/*
 * Moshi maps each JSON key onto a field; the fields are non-null, and emoteType is the only
 * numeric one.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class CustomGifdata(
    @Json(name = "uuid") val uuid: String,
    @Json(name = "id") val id: String,
    @Json(name = "md5") val md5: String,
    @Json(name = "gifUrl") val gifUrl: String,
    @Json(name = "desc") val desc: String,
    @Json(name = "emoteType") val emoteType: Int
)
