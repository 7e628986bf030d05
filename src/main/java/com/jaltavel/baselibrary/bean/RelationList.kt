/*
 * Holds a nullable list of Relation under key "a", plus three Int fields b, c and d.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class RelationList(
    @Json(name = "a") val a: List<Relation>?,
    @Json(name = "b") val b: Int,
    @Json(name = "c") val c: Int,
    @Json(name = "d") val d: Int
)
