/*
 * Moshi-mapped non-null list of UserHelloContentVo under "a", plus a Boolean under "b".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class HelloContentList(
    @Json(name = "a") val a: List<UserHelloContentVo>,
    @Json(name = "b") val b: Boolean,
)
