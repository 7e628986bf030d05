package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
/**
 * Both fields are non-null, and each Json matches its property name.
 */
data class RefreshHello(
    @Json(name = "code")
    val code:Int,
    @Json(name = "msg")
    val msg:String
    )
