package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Same shape as UrlRequest and UploadVideoCoverRequest: one Long, then two Strings.
 */
data class UploadUserAuthData(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: String,
    @e_2(name = "c") val c: String
)
