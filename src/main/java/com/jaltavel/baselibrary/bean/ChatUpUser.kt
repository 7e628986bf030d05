/*
 * Plain record; Moshi maps its properties from same-named JSON keys.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class ChatUpUser(
    @Json(name = "a")
    val a: Long,
    @Json(name = "b")
    val b: String,
    @Json(name = "c")
    val c: String,
    @Json(name = "d")
    var d: Int
)
