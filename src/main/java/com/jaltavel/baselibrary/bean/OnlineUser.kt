package com.jaltavel.baselibrary.bean

/**
 * Only j and k are var, so invite status and online flag can change in place.
 */
data class OnlineUser(
    val a: Long,// user id
    val b: String,// nickname
    val c: String,// avatar
    val d: Int,// gender
    val e: Int,// age
    val f: String,// city
    val g: String,// signature
    val h: Int,// level
    val i: String,// location
    var j: Int,// 用户状态：0未邀请 1邀请中
    var k: Boolean,// online
)
