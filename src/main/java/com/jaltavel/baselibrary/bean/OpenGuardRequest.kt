package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
/** 打开守护请求参数 */
data class OpenGuardRequest(@Json(name = "a") val roomId: Long, @Json(name = "b") val targetUid: Long, @Json(name = "c") val months: Int)
