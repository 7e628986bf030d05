/*
 * Holds one red packet's UUID, integer status, user ID, and nullable name, icon and message texts.
 */
package com.jaltavel.baselibrary.bean

data class RedPacketInfo(
    val uuId: String,
    val msg: String?,
    val userName: String?,
    val redMsg:String?,
    val userIcon:String?,
    val status:Int,
    val userId:Long
)
