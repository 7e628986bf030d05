/*
 * Holds a title and description that Moshi maps to JSON keys "a" and "b", and toString prints
 * those same keys.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class DressShowInfo(
    @Json(name = "a")
    val title: String,
    @Json(name = "b")
    val description: String
) {
    override fun toString(): String = "DressShowInfo(a=$title, b=$description)"
}
