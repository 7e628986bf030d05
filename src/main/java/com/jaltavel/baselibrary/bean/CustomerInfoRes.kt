/*
 * Response envelope that pairs a code and message with a CustomerInfo payload.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class CustomerInfoRes(@Json(name = "code") var code: Int, @Json(name = "msg") var msg: String, @Json(name = "data") var data: CustomerInfo)
