/*
 * Moshi maps JSON keys a, b and c onto a list of IntimacySub entries and two integers.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class IntimacyResult(
    @Json(name = "a") var a:List<IntimacySub>,
    @Json(name = "b") val b:Int,
    @Json(name = "c") val c:Int
)
