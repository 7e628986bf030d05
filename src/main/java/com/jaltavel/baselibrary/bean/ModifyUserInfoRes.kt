/*
 * Moshi-bound reply of four nullable, reassignable fields: two Ints, a String and a Long.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class ModifyUserInfoRes(
    @Json(name = "a")
    var a: Int?,
    @Json(name = "b")
    var b: String?,
    @Json(name = "c")
    var c: Int?,
    @Json(name = "d")
    var d: Long?,
)
