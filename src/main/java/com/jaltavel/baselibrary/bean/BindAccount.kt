package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
/**
 * Json fixes each serialized key, so renaming a property keeps its key.
 */
data class BindAccount(
    @Json(name = "a") val a : Long,
    @Json(name = "b") val b : Int,
    @Json(name = "c") val c : String,
    @Json(name = "d") val d : String,
    @Json(name = "e") val e : String,
    @Json(name = "f") val f : String
)
