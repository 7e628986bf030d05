/*
 * Immutable Moshi-mapped pair of a String and a Boolean under keys a and b.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class OrderStateRespond(
    @Json(name = "a") val a: String,
    @Json(name = "b") val b:Boolean
)
