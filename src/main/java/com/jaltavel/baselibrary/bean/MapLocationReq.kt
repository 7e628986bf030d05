package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

// Property names match the serialized field names.
data class MapLocationReq(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Double,
    @Json(name = "c") val c: Double,
    @Json(name = "d") val d: String,
    @Json(name = "e") val e: String,
    @Json(name = "f") val f: String,
    @Json(name = "g") val g: String
)
