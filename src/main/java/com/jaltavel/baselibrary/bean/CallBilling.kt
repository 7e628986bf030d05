/*
 * Moshi maps JSON keys a, b and c onto three Long values.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class CallBilling(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Long,
    @Json(name = "c") val c: Long
)
