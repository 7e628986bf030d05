/*
 * Moshi request body that holds two mutable Long values sent as a and b.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class LoveNotPassRequest(
    @Json(name = "a")
    var a: Long,
    @Json(name = "b")
    var b: Long,
)
