package com.jaltavel.baselibrary.bean

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

// 属性名与服务端返回的短键名一致
@Parcelize
data class IntimacyLevelInfo(
    @Json(name = "a") val a : Long,
    @Json(name = "b") var b:Long,
    @Json(name = "c") var c:String,
    @Json(name = "d") var d:Int,
    @Json(name = "e") var e:Int,
    @Json(name = "f") var f:String,
    @Json(name = "g") var g:Boolean,
    @Json(name = "h") var h:Int,
    @Json(name = "i") var i:Boolean,
    @Json(name = "j") var j: Boolean,
    @Json(name = "k") var k: Boolean,
    @Json(name = "l") var l: Boolean,
    @Json(name = "m") var m: Boolean,
    @Json(name = "n") var n: Boolean,
    @Json(name = "o") var o: String,
    @Json(name = "p") var p: String,
    @Json(name = "userCoverIcon") var userCoverIcon: String?,           //用户背景图
    var remarkName: String?,            //用户备注
): Parcelable
