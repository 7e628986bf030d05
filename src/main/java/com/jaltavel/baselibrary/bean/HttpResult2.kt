package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Same fields as HttpResult, but msg and msgCode are nullable, so callers must handle null.
 */
data class HttpResult2<T>(
    @e_2(name = "data") var data: T?,
    @e_2(name = "code") var code: Int,
    @e_2(name = "msg") var msg: String?,
    @e_2(name = "tipsMsg") var tipsMsg: String?,
    @e_2(name = "msgCode") var msgCode: Int?,
)
