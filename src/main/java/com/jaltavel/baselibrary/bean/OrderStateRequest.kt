/*
 * Immutable Moshi-mapped pair of a Long and a String under keys a and b.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class OrderStateRequest(
    @Json(name = "a") val a:Long,
    @Json(name = "b") val b:String
)
