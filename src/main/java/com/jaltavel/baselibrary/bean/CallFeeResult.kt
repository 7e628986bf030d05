/*
 * Has the same shape as CallFeeRequest: two mutable Longs under keys a and b.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class CallFeeResult(@Json(name = "a") var a:Long,
                         @Json(name = "b") var b:Long
)
