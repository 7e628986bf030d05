/*
 * Moshi-bound reply whose two nullable fields can be reassigned after parsing.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class ModifyInfoRes(
    @Json(name = "a")
    var a: Int?,
    @Json(name = "b")
    var b: String?
)
