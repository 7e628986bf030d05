/*
 * Fixed user id with a reassignable remark time and name, under keys a to c.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class UserRemarkNameInfo(
    @Json(name = "a") val userId: Long,
    @Json(name = "b") var remarkTime: Long,
    @Json(name = "c") var remarkName: String
)
