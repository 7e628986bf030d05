/*
 * Carries the same JSON fields as HttpResult, but leaves every field except code nullable and has
 * no success check.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class HttpResult2<T>(
    @Json(name = "data") var data: T?,
    @Json(name = "code") var code: Int,
    @Json(name = "msg") var msg: String?,
    @Json(name = "tipsMsg") var tipsMsg: String?,
    @Json(name = "msgCode") var msgCode: Int?,
)
