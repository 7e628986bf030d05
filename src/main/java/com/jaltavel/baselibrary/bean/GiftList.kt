/*
 * Carries a gift list with a timestamp, read from JSON keys a and b.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class GiftList(
    @Json(name = "a")
    val gifts: List<Gift>,
    @Json(name = "b")
    val timestamp: Long
)
