/*
 * Wraps a nullable, reassignable list of HomeTopInfo under the single JSON key a.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class HomeTopInfoRes(
    @Json(name = "a") var a: List<HomeTopInfo>?
)
