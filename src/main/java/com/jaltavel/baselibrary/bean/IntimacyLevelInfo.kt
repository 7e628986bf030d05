package com.jaltavel.baselibrary.bean

import android.os.Parcelable
import g7.e_2
import kotlinx.parcelize.Parcelize

// 属性名与服务端返回的短键名一致
@Parcelize
data class IntimacyLevelInfo(
    @e_2(name = "a") val a : Long,
    @e_2(name = "b") var b:Long,
    @e_2(name = "c") var c:String,
    @e_2(name = "d") var d:Int,
    @e_2(name = "e") var e:Int,
    @e_2(name = "f") var f:String,
    @e_2(name = "g") var g:Boolean,
    @e_2(name = "h") var h:Int,
    @e_2(name = "i") var i:Boolean,
    @e_2(name = "j") var j: Boolean,
    @e_2(name = "k") var k: Boolean,
    @e_2(name = "l") var l: Boolean,
    @e_2(name = "m") var m: Boolean,
    @e_2(name = "n") var n: Boolean,
    @e_2(name = "o") var o: String,
    @e_2(name = "p") var p: String,
    @e_2(name = "userCoverIcon") var userCoverIcon: String?,           //用户背景图
    var remarkName: String?,            //用户备注
): Parcelable
