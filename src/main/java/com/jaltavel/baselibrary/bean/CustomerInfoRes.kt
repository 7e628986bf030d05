package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * data is non-nullable, so a CustomerInfo must always be supplied.
 */
data class CustomerInfoRes(@e_2(name = "code") var code: Int, @e_2(name = "msg") var msg: String, @e_2(name = "data") var data: CustomerInfo)
