/*
 * Moshi maps each property to a same-named JSON key; only a must be non-null.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class StartAppReq(
    @Json(name = "a") val a: Long,
    @Json(name = "imei") val imei: String?,
    @Json(name = "oaid") val oaid: String?,
    @Json(name = "androidId") val androidId: String?,
)
