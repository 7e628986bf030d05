/*
 * Moshi maps the JSON keys "body" and "type" onto a CustomGifdata payload and its type string.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class CustomGifBody(@Json(name = "body") var body: CustomGifdata, @Json(name = "type") val type: String)
