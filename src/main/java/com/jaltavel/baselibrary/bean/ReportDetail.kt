package com.jaltavel.baselibrary.bean

import g7.e_2
import java.io.Serializable

/**
 * 举报的信息
 */
data class ReportDetail(
    @e_2(name = "a") val a:Int,
    @e_2(name = "b") var b:String,
    @e_2(name = "c") val c:Int,
    @e_2(name = "d") var d:String,
    @e_2(name = "e") var e:String,
    @e_2(name = "f") var f:String,
    @e_2(name = "g") var g:String,
    @e_2(name = "h") var h:String,
):Serializable
