/*
 * Moshi maps the message string to and from the JSON key "a".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class DaySignResponse(
    @Json(name = "a")
    val message: String
) {
    override fun toString(): String = "DaySignResponse(a=$message)"
}
