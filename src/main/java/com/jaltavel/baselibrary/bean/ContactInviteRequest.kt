/*
 * Moshi request body sending two Long values under keys "a" and "b", plus invite kind "c".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class ContactInviteRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Long,
    // 1-左上角邀请 2-微信好友邀请 3.让对方喜欢诊金
    @Json(name = "c") val c: Int,
)
