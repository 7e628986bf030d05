package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * 举报的信息
 */
data class ReportDetail(
    @Json(name = "a") val a:Int,
    @Json(name = "b") var b:String,
    @Json(name = "c") val c:Int,
    @Json(name = "d") var d:String,
    @Json(name = "e") var e:String,
    @Json(name = "f") var f:String,
    @Json(name = "g") var g:String,
    @Json(name = "h") var h:String,
):Serializable
