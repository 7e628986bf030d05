package com.jaltavel.baselibrary.bean

import android.os.Parcelable
import g7.e_2
import kotlinx.parcelize.Parcelize

/**
 * 用户在线状态请求。
 */
@Parcelize
data class RequestOnlineUserBean(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: Int,
    @e_2(name = "c") val c: Int,
    @e_2(name = "d") var d: MutableList<Int>?,
    @e_2(name = "e") val e: Boolean
) : Parcelable
