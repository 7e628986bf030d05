/*
 * Holds a Moshi-parsed record of two booleans, four integers and a list of PrivilegeInfo entries.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class WomanPrivilegeInfo(
    @Json(name = "a") val a: Boolean,
    @Json(name = "b") val b: Int,
    @Json(name = "c") val c: Int,
    @Json(name = "d") val d: Boolean,
    @Json(name = "e") val e: Int,
    @Json(name = "f") val f: Int,
    @Json(name = "g") val g: List<PrivilegeInfo>
)
