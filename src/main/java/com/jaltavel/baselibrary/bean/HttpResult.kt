/*
 * Wraps a response payload of any type with status details; msg and msgCode are non-nullable here,
 * unlike data and tipsMsg.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class HttpResult<T>(
    @Json(name = "data") var data: T?,
    @Json(name = "code") var code: Int,
    @Json(name = "msg") var msg: String,
    @Json(name = "tipsMsg") var tipsMsg: String?,
    @Json(name = "msgCode") var msgCode: Int,
) {
    /** Code 0 is success. */
    fun isSuccess(): Boolean = code == 0
}
