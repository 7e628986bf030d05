/*
 * Moshi-mapped data class of seven non-null fields: two Long, one Int, two String, two Boolean.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class Heart(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Long,
    @Json(name = "c") val c: Int,
    @Json(name = "d") val d: String,
    @Json(name = "e") val e: String,
    @Json(name = "f") val f: Boolean,
    @Json(name = "g") val g: Boolean,
)
