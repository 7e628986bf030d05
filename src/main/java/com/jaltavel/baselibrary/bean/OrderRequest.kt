/*
 * Moshi maps two Longs and two Ints; the fourth property binds key e, not d.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class OrderRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Int,
    @Json(name = "c") val c: Int,
    @Json(name = "e") val e: Long
)
