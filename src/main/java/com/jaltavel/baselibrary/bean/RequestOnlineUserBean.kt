package com.jaltavel.baselibrary.bean

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * 用户在线状态请求。
 */
@Parcelize
data class RequestOnlineUserBean(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Int,
    @Json(name = "c") val c: Int,
    @Json(name = "d") var d: MutableList<Int>?,
    @Json(name = "e") val e: Boolean
) : Parcelable
