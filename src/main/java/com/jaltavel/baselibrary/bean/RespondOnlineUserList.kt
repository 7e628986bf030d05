package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * a may be null, so callers must handle a missing list as well as an empty one.
 */
data class RespondOnlineUserList(
    @e_2(name = "a") val a:MutableList<OnlineUserInfo>?,
    @e_2(name = "b") val b:Int,
    @e_2(name = "c") val c:Int,
    @e_2(name = "d") val d:Int,
    @e_2(name = "e") val e:Boolean,
    @e_2(name = "f") val f:Boolean,
    @e_2(name = "g") val g:Boolean,
    @e_2(name = "h") val h:String,
)
