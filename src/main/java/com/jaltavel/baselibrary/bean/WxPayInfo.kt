/*
 * Holds six String values that Moshi reads from JSON keys named exactly like the properties; even
 * timestamp is kept as a String rather than a number.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class WxPayInfo(
    @Json(name = "appid") val appid: String,
    @Json(name = "noncestr") val noncestr: String,
    @Json(name = "partnerid") val partnerid: String,
    @Json(name = "prepayid") val prepayid: String,
    @Json(name = "sign") val sign: String,
    @Json(name = "timestamp") val timestamp: String
)
