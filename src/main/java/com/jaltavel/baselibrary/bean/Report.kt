/*
 * Moshi maps JSON keys a to f onto two Longs, three Strings and one Int, all non-null and
 * read-only.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class Report(
    @Json(name = "a") val a:Long,
    @Json(name = "b") val b:Long,
    @Json(name = "c") val c: String,
    @Json(name = "d") val d: String,
    @Json(name = "e") val e: String,
    @Json(name = "f") val f: Int,
)
