/*
 * Moshi-mapped pair: a long under JSON key a, an int under b.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class RequestDataOne(
    @Json(name = "a") val a:Long,
    @Json(name = "b") val b:Int,
)
