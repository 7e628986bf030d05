/*
 * Moshi-mapped pair: a string under JSON key a, a long under b.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class Request(
    @Json(name = "a") val a:String,
    @Json(name = "b") val b:Long
)
