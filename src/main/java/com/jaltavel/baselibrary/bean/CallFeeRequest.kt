/*
 * Carries two mutable Long fields serialized under the fixed keys a and b.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class CallFeeRequest(@Json(name = "a") var a:Long,
                          @Json(name = "b") var b:Long)
