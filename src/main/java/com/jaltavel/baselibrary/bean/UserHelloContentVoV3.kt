/*
 * Moshi-mapped data holder with six fields under the one-letter JSON keys a to f.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Every field has a default, so a no-argument instance can be built.
 */
data class UserHelloContentVoV3(
    @Json(name = "a") val text: String = "",
    @Json(name = "b") val count: Int = 0,
    @Json(name = "c") val tag: String = "",
    @Json(name = "d") var enabled: Boolean = false,
    @Json(name = "e") var visible: Boolean = false,
    @Json(name = "f") var extra: String = ""
)
