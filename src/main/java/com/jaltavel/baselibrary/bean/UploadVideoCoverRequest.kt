package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * 上传视频封面请求
 */
data class UploadVideoCoverRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: String
)
