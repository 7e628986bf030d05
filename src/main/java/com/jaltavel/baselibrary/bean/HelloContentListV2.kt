/*
 * Two nullable UserHelloContentVo lists under "a" and "b", so readers must handle null for each.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class HelloContentListV2(
    @Json(name = "a") val a: List<UserHelloContentVo>?,
    @Json(name = "b") val b: List<UserHelloContentVo>?,
)
