/*
 * System message: a nullable body, and a type that keeps its default when the JSON omits it.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class SystemMsg(
    @Json(name = "body") var body: SystemMsgDataBody?,
    @Json(name = "type") val type: String="",
)
