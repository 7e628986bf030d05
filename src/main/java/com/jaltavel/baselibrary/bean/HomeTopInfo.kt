/*
 * Each of the four JSON-bound fields is a nullable var, so any may be null or reassigned.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class HomeTopInfo(
    @Json(name = "a") var a: String?,
    @Json(name = "b") var b: Boolean?,
    @Json(name = "c") var c: String?,
    @Json(name = "d") var d: String?
)
