package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Only data and tipsMsg may be null here; msg and msgCode are non-null.
 */
data class HttpResult<T>(
    @e_2(name = "data") var data: T?,
    @e_2(name = "code") var code: Int,
    @e_2(name = "msg") var msg: String,
    @e_2(name = "tipsMsg") var tipsMsg: String?,
    @e_2(name = "msgCode") var msgCode: Int,
)
