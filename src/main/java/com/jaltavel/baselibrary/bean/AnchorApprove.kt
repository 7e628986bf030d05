/*
 * Holds one Long and two Strings under the Moshi JSON keys "a", "b" and "c".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class AnchorApprove(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: String
)
