package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * 上传视频封面请求
 */
data class UploadVideoCoverRequest(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: String,
    @e_2(name = "c") val c: String
)
