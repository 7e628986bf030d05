/*
 * Moshi maps the "num" count and the "is_need_request" flag onto this holder.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class CustomerInfo(@Json(name = "num") var num: Int, @Json(name = "is_need_request") var is_need_request: Boolean)
