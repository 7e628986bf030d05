/*
 * Moshi maps JSON keys a to d onto two Int and two String properties.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class IntimacySub(
    @Json(name = "a") val a:Int,
    @Json(name = "b") val b:String,
    @Json(name = "c") val c:Int,
    @Json(name = "d") val d:String
)
