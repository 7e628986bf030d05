/*
 * Moshi model repeating the six a to f fields of Perfect and adding an Int under a1, plus yd_token
 * and deviceId, which may be null.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class PerfectNew(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: String,
    @Json(name = "d") val d: Int,
    @Json(name = "e") val e: String,
    @Json(name = "f") val f: String,
    @Json(name = "a1") val a1: Int,
    @Json(name = "yd_token") val yd_token: String?,
    @Json(name = "deviceId") val deviceId: String?,
)
