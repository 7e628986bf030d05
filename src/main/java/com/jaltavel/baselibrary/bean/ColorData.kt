/*
 * Two color strings read from JSON keys color1 and color2.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class ColorData(
    @Json(name = "color1") val color1: String,
    @Json(name = "color2") val color2: String
)
