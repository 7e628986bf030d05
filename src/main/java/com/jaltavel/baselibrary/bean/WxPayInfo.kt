package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Every field, timestamp included, is a non-null String, and no property has a default, so all six
 * must be given.
 */
data class WxPayInfo(
    @e_2(name = "appid") val appid: String,
    @e_2(name = "noncestr") val noncestr: String,
    @e_2(name = "partnerid") val partnerid: String,
    @e_2(name = "prepayid") val prepayid: String,
    @e_2(name = "sign") val sign: String,
    @e_2(name = "timestamp") val timestamp: String
)
